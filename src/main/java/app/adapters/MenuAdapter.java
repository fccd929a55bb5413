/*
 * Supplies the rows of a navigation menu list built from menuItems and handles taps on them.
 * getItemViewType compares each item's resolved title with the separator and "no item" strings to
 * pick one of four row types. getView inflates a layout for that type and, for ordinary buttons,
 * sets title, icon and background against the shared "currentSelectedMenuId" preference. Button
 * views take the item's icon id as their view id, so onClick maps that id to a target screen. The
 * current activity's navigation handlers may consume the intent; otherwise the target starts and
 * the current activity finishes. menuItems and navigationCallback must be assigned before the list
 * or a tap uses them.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.p2p.screens.BaseFragment;
import app.base.SessionIntents;
import app.common.DeviceCapabilities;
import app.common.IconMenuItem;
import app.common.PreferenceStore;
import app.config.ConfigProvider;
import com.banking.IFSApplication;
import app.bridge.util.ServiceLocator;
import app.menu.MenuNavigator;
import app.navigation.NavigationCallback;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.PRListActivity;
import com.banking.bankinglibrary.activities.RDCGetStartedActivity;
import com.banking.bankinglibrary.activities.RDCNoCameraActivity;
import com.banking.bankinglibrary.activities.RegistrationActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.NavigationHandler;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;
import java.util.Set;

public class MenuAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * MenuItem List
     */
    public List<IconMenuItem> menuItems;

    /**
     * Activity Context
     */
    public final Context context;
    /**
     * Menu Button Height
     */
    public final int     buttonHeight;

    /**
     * Menu Separator Height
     */
    public final int     separatorHeight;
    /**
     * Default view type
     */
    public static final int            DEFAULT_TYPE = 0;

    /**
     * Cast to MenuNavigator in onClick. Its context builds the intents and its activity, which
     * must be an IFSActivityController, receives them, so it has to be set before any row is
     * tapped.
     */
    public NavigationCallback navigationCallback;

    /**
     * Reads both heights from PreferenceStore once, so later changes to those keys do not reach an
     * existing adapter.
     */
    public MenuAdapter(final Context context) {
        super();
        this.context = context;
        buttonHeight = PreferenceStore.getInt("buttonHeightv35");
        separatorHeight = PreferenceStore.getInt("seperatorHeight");
    }

    @Override
    public int getCount() {
        // The constructor does not set menuItems, so it must be assigned before the list asks for
        // a count, or this throws NullPointerException.
        return menuItems.size();
    }

    @Override
    public Object getItem(final int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the four values getItemViewType returns, 0 to 3. The list hands back a
        // convertView only for a row of the same type.
        return 4;
    }

    @Override
    public final int getItemViewType(final int position) {
        int viewType;
        // The item's titleKey is resolved to text and compared with resolved resource strings. For
        // example, a title equal to the R.string.Seperator text gives type 2, the vertical
        // separator. Any unmatched title is a regular button.
        final String navigationkey = Utils.getStringResource(menuItems.get(position).titleKey);
        if (navigationkey.equals(Utils.getStringResource(R.string.Seperator))) {
            viewType = 2;
        } else if (navigationkey.equals(Utils.getStringResource(R.string.noitem))) {
            viewType = 3;
        } else if (navigationkey.equals(Utils.getStringResource(R.string.HSeperator))) {
            viewType = 1;
        } else {
            viewType = DEFAULT_TYPE;
        }
        return viewType;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View row = convertView;
        final MenuViewHolder mHolder;
        final IconMenuItem rowItem = (IconMenuItem) getItem(position);
        final int viewType = getItemViewType(position);
        // A recycled convertView has the same type, so its tag already holds the holder. For
        // separator and no-item rows the holder fields stay null, and only button rows read them.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            mHolder = new MenuViewHolder();
            switch (viewType){
                case DEFAULT_TYPE:
                    row = inflater.inflate(R.layout.button, null);

                    // In landscape the row is forced to full width and the stored buttonHeight.
                    if (Utils.isLandscape()) {
                        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight));
                    }

                    mHolder.container = (LinearLayout) row.findViewById(R.id.container);
                    mHolder.buttonImage = (ImageView) row.findViewById(R.id.buttonImage);
                    mHolder.buttonText = (TextView) row.findViewById(R.id.buttonText);
                    // Kept so that a recycled row can restore its original background once it is
                    // no longer the selected item.
                    mHolder.defaultBackground = row.getBackground();

                    break;

                // Vertical separator
                case 2:
                    row = inflater.inflate(R.layout.vertical_sap, null);
                    break;

                // Horizontal separator
                case 1:
                    // Both branches inflate the same layout. Only when hSeperatorEnabled is false
                    // is the row fixed at 65 pixels wide and separatorHeight tall.
                    if (IFSApplication.getInstance().hSeperatorEnabled) {
                        row = inflater.inflate(R.layout.horizontal_sap, null);
                    } else {
                        row = inflater.inflate(R.layout.horizontal_sap, null);
                        row.setLayoutParams(new AbsListView.LayoutParams(65, separatorHeight));
                    }

                    break;

                // Disabled "no item" entry
                case 3:
                    row = inflater.inflate(R.layout.button, null);

                    row.findViewById(R.id.buttonImage).setBackgroundResource(R.drawable.icon_no_item);
                    // Disabled and given no click listener, so this row shows the no-item icon but
                    // cannot navigate.
                    row.setEnabled(false);

                    if (Utils.isLandscape()) {
                        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight));
                    }
            }
            row.setTag(mHolder);
        } else {
            mHolder = (MenuViewHolder) convertView.getTag();
        }

        /*
         * Setting button attributes.
         */

        if (viewType == DEFAULT_TYPE) {
            final int currentSelectedMenuId = PreferenceStore.getInt("currentSelectedMenuId");

            final String title = Utils.getStringResource(rowItem.titleKey);
            final int prOfferCount = PreferenceStore.getInt("prOfferCount");
            // The offers title carries a count. A count of 1 uses the singular NavBarTitle_Offer
            // string, while a count of 3 formats NavBarTitle_Offers with "3". For every other
            // title, any %s placeholder is removed and surrounding spaces are trimmed.
            if (title.equals(Utils.getStringResource(R.string.NavBarTitle_Offers)) && Utils.isPurchaseRewardsEnabled() && prOfferCount > 0) {
                if (prOfferCount == 1) {
                    mHolder.buttonText.setText(Utils.getFormattedString(R.string.NavBarTitle_Offer, String.valueOf(prOfferCount)));
                } else {
                    mHolder.buttonText.setText(Utils.getFormattedString(R.string.NavBarTitle_Offers, String.valueOf(prOfferCount)));
                }
            } else {
                mHolder.buttonText.setText(title.replaceAll("%s", "").trim());
            }

            /* Get image for the current item */
            if (currentSelectedMenuId == rowItem.iconId) {
                // The selected item shows its selectedIconId drawable. Other items show iconId
                // with white text.
                mHolder.buttonImage.setBackgroundDrawable(context.getResources().getDrawable(rowItem.selectedIconId));
            } else {
                mHolder.buttonImage.setBackgroundDrawable(context.getResources().getDrawable(rowItem.iconId));
                mHolder.buttonText.setTextColor(context.getResources().getColor(R.color.white));
            }

            // The row, container, text and image all carry the icon id, so a tap on any of them
            // reaches the same branch in onClick.
            row.setId(rowItem.iconId);

            // The selected row gets the alternate selector background. Others get back the
            // background saved when the row was inflated, which also undoes a selection left on a
            // recycled view.
            if (PreferenceStore.getInt("currentSelectedMenuId") == rowItem.iconId) {
                row.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.slider_menu_selector_alt));
            } else {
                row.setBackgroundDrawable(mHolder.defaultBackground);
            }

            // Both the row and the container listen for taps, and each carries the icon id, so
            // either reaches the same branch in onClick.
            row.setOnClickListener(this);
            mHolder.buttonText.setId(rowItem.iconId);
            mHolder.buttonImage.setId(rowItem.iconId);
            mHolder.container.setId(rowItem.iconId);
            mHolder.container.setOnClickListener(this);
        }

        return row;
    }

    @Override
    public void onClick(final View v) {

        final int currentSelectedMenuId = PreferenceStore.getInt("currentSelectedMenuId");

        // Tapping the icon_log item while it is already the selected item does nothing.
        if (v.getId() == currentSelectedMenuId && v.getId() == R.drawable.icon_log) {
            return;
        }
        int pendingDialogId = BaseFragment.pendingDialogId;
        BillPayConfiguration billPayConfiguration = (BillPayConfiguration) ServiceLocator.get(BillPayConfiguration.class);
        // The new selection is stored only while the bill-pay shut-off switch is off. With the
        // switch on, the highlighted item stays as it was.
        if (!billPayConfiguration.isShutOffSwitch()) {
            PreferenceStore.putInt(v.getId(), "currentSelectedMenuId");
        }
        final int id = v.getId();
        final MenuNavigator navigator = (MenuNavigator) navigationCallback;

        /* Resolve the screen for the selected menu icon */
        final Intent intent;
        // Tablet-size and phone icons for the same feature lead to the same activity.
        if (id == R.drawable.icons_acc_72_tab || id == R.drawable.icon_accounts) {
            intent = new Intent(navigator.context, AccountDetailActivity.class);
        } else if (id == R.drawable.icon_billpay || id == R.drawable.icons_bil_72_tab) {
            intent = new Intent(navigator.context, BillPayActivity.class);
        } else if (id == R.drawable.icon_location) {
            intent = new Intent(navigator.context, LocationActivity.class);
        } else if (id == R.drawable.icons_con_72_tab || id == R.drawable.icon_more) {
            intent = new Intent(navigator.context, MoreOptionsActivity.class);
        } else if (id == R.drawable.icons_tra_72_tab || id == R.drawable.icon_transfers) {
            intent = new Intent(navigator.context, TransferActivity.class);
        } else if (id == R.drawable.icon_web) {
            /* Open the institution's website in the browser */
            String url = ((FISpecificConfiguration) ConfigProvider.get(FISpecificConfiguration.class)).getWebsite().getUrl();
            if (url != null) {
                Context appContext = Utils.appContext;
                if (!url.contains("http")) {
                    url = "http://" + url;
                }
                final String queryParameters = ((FISpecificConfiguration) ConfigProvider.get(FISpecificConfiguration.class))
                        .getWebsite().getQueryParameters();
                if (queryParameters != null && queryParameters.trim().length() > 0) {
                    if (url.contains("?")) {
                        url = url + "&" + queryParameters;
                    } else {
                        url = url + "?" + queryParameters;
                    }
                }
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK opens the browser in its own task. The method returns next, so the
                // activity switch below is skipped even though the selection was already stored.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                navigator.context.startActivity(browserIntent);
            }
            return;
        } else if (id == R.drawable.icon_log) {
            intent = SessionIntents.createLogIntent(navigator.context);
        } else if (id == R.drawable.icon_drawer_check_tab || id == R.drawable.icon_check_dp) {
            // Check deposit opens its get-started screen only on a device with a camera, and a
            // no-camera screen otherwise.
            if (DeviceCapabilities.hasCamera()) {
                intent = new Intent(navigator.context, RDCGetStartedActivity.class);
            } else {
                intent = new Intent(navigator.context, RDCNoCameraActivity.class);
            }
        } else if (id == R.drawable.icon_pr_72_tab || id == R.drawable.icon_pr) {
            intent = new Intent(navigator.context, PRListActivity.class);
        } else if (id == R.drawable.icon_p2p) {
            intent = new Intent(navigator.context, P2PActivity.class);
        } else if (id == 101) {
            intent = new Intent(navigator.context, LocationActivity.class);
        } else if (id == 102) {
            intent = new Intent(navigator.context, RegistrationActivity.class);
        } else {
            intent = null;
        }
        // The icon id travels with the intent as "screenId", which the handlers and the repeat
        // check below read back.
        intent.putExtra("screenId", id);

        final IFSActivityController controller = (IFSActivityController) navigator.activity;
        // Flags a LocationActivity as being left before any navigation starts.
        if (controller instanceof LocationActivity) {
            ((LocationActivity) controller).isNavigatingAway = true;
        }

        /* Give the registered handlers a chance to consume the navigation */
        boolean handled = false;
        // Handlers are tried in the map's key-set order. The first that returns true stops the
        // loop and suppresses the default activity start.
        for (Integer key : (Set<Integer>) controller.navigationHandlers.keySet()) {
            final int handlerKey = key;
            handled = ((NavigationHandler) controller.navigationHandlers.get(handlerKey)).handleNavigation(intent);
            if (handled) {
                break;
            }
        }
        if (!handled) {
            final long screenId = ((Integer) intent.getExtras().get("screenId")).intValue();
            final long lastScreenId = PreferenceStore.getLong("screenId");
            final String currentClassName = controller.getClass().getName();
            final String targetClassName = intent.getComponent().getClassName();
            // The new screenId is stored before the comparison, so the next tap is compared
            // against this one.
            PreferenceStore.putLong(screenId, "screenId");
            /* Do not restart the screen that is already showing */
            if (screenId != lastScreenId || !currentClassName.equals(targetClassName)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                controller.startActivity(intent);
                controller.prepareForFinish();
                controller.finish();
            }
        }
    }

    /**
     * Filled only for button rows. It caches a row's child views and original background between
     * recycles.
     */
    public static final class MenuViewHolder {
        public LinearLayout container;

        public ImageView    buttonImage;

        public TextView     buttonText;

        public Drawable     defaultBackground;

    }

}
