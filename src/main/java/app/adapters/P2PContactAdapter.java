/*
 * Backs a sectioned contact picker for sending money. Entries are re-sorted with a shared
 * comparator after every add, grouped under sticky category headers, and indexed by section for
 * fast scrolling. Section titles are collected from the entries' categories whenever
 * notifyDataSetChanged runs. Recent contacts get their own cell layout with a contact photo. Every
 * row has an edit button that, when a listener is set, logs analytics, records the edited
 * contact's token and opens the edit screen in the pay tab through the listener cast to the
 * contact fragment.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.P2PContactFragmentController;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.utils.Utils;

import f5.ContactComparator;
import f5.ContactImageUtils;
import app.listeners.P2PContactEditFragment;
import app.listeners.P2PContactFragment;
import k4.ContactListener;
import tracking.AnalyticsTracker;
import theme.ThemeColors;
import stickyheaders.HeaderViewProvider;
import app.view.widgets.CustomFontResolver;

import java.util.ArrayList;
import java.util.Collection;

public final class P2PContactAdapter extends ArrayAdapter<P2PContactEntry> implements HeaderViewProvider, SectionIndexer {

    public Context context;
    public LayoutInflater inflater;

    /**
     * Pixel values converted from 15dp and 5dp; in landscape they replace the right padding of
     * standard and recent cells respectively.
     */
    public int standardPadding, recentPadding;
    /**
     * Upper bound, in pixels, for the contact photos drawn in recent-contact cells.
     */
    public float iconSize;

    /**
     * Titles are appended in order of first appearance and never removed, so a category that later
     * becomes empty keeps its section.
     */
    public ArrayList<String> sections = new ArrayList<String>();

    /**
     * Static, so every instance of this adapter sorts with the same comparator.
     */
    public static ContactComparator contactSorter = new ContactComparator();

    /**
     * While this is null, tapping a row's edit button does nothing.
     */
    public ContactListener listener;

    public P2PContactAdapter(Context context) {
        super(context, 0);

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // resolve the max icon size
        Drawable avatarIcon = this.context.getResources().getDrawable(R.drawable.p2p_profile_icon_small);
        // For example, a 48x40 drawable gives an icon size of 48.
        this.iconSize = Math.max(avatarIcon.getIntrinsicHeight(), avatarIcon.getIntrinsicWidth());

        // get padding pixel values
        Resources r = this.context.getResources();
        // applyDimension scales dp by screen density: at density 2.0, 15dp becomes 30px and 5dp
        // becomes 10px, and the int cast truncates any fraction.
        this.standardPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics());
        this.recentPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, r.getDisplayMetrics());
    }

    @SuppressLint("NewApi")
    @Override
    public void addAll(P2PContactEntry... values) {
        // Null or empty input returns early, so no sort and no change notification happen.
        if( values == null || values.length <= 0)
            return;

        super.addAll(values);

        // Re-sorting after every insertion keeps the whole list in comparator order.
        // ArrayAdapter's sort also notifies observers by default, which reruns the section update
        // below.
        sort(contactSorter);
    }

    @SuppressLint("NewApi")
    @Override
    public void addAll(Collection<? extends P2PContactEntry> values) {
        if( values == null || values.size() <= 0)
            return;

        super.addAll(values);

        sort(contactSorter);
    }

    @Override
    public void add(P2PContactEntry object) {
        // Null entries are ignored, so getView and the section code never see one added through
        // this method.
        if( object == null )
            return;

        super.add(object);
        sort(contactSorter);
    }

    /**
     * Maps the three known categories to their localized titles and returns null for any other
     * category.
     */
    public static String categoryTitle(P2PContactCategoryEnum category) {
        switch (category) {
            case LOCAL_CONTACT:
                return Utils.getStringResource(R.string.p2p_phone_contacts);
            case POPMONEY_CONTACT:
                return Utils.getStringResource(R.string.p2p_popmoney_contacts);
            case RECENT_CONTACT:
                return Utils.getStringResource(R.string.p2p_recent_contacts);
            default: return null;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // update the sections
        for (int i = 0; i < this.getCount(); i++) {
            P2PContactEntry entry = getItem(i);
            String category = categoryTitle(entry.getCategory());

            if (!sections.contains(category)) {
                sections.add(category);
            }
        }
    }

    @Override
    public View getHeaderView(int position, View convertView,
                              ViewGroup parent) {
        P2PContactEntry contact = getItem(position);

        // A header view is reused when given; its text and background colour are set again on
        // every call.
        if( convertView == null ) {
            convertView = inflater.inflate(R.layout.p2pcontact_list_header, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.contact_info_header);
        textView.setText(categoryTitle(contact.getCategory()));
        textView.setBackgroundColor( ThemeColors.getHeaderColor() );

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        P2PContactEntry contact = getItem(position);

        // The header id is the category ordinal, so consecutive rows of the same category share
        // one sticky header.
        return contact.getCategory().ordinal();
    }

    @Override
    public int getPositionForSection(int section) {
        int index = 0;
        // Out-of-range sections are clamped, e.g. section 7 with 3 sections becomes 2 and -1
        // becomes 0.
        if (section >= sections.size())
            section = sections.size() - 1;
        else if (section < 0)
            section = 0;

        // Returns the first position whose category title matches the section title, ignoring
        // case, or 0 when no entry matches.
        for (int i = 0; i < getCount(); i++) {
            P2PContactEntry entry = getItem(i);
            if (sections.get(section).equalsIgnoreCase(
                    categoryTitle(entry.getCategory()))) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public int getSectionForPosition(int position) {

        // The position is clamped into the list first, e.g. 10 in a 4-item list becomes 3.
        if (position >= getCount()) {
            position = getCount() - 1;
        } else if (position < 0) {
            position = 0;
        }

        P2PContactEntry entry = getItem(position);

        // The result is -1 when this entry's title has not been collected into sections.
        return sections.indexOf(categoryTitle(entry.getCategory()));
    }

    @Override
    public Object[] getSections() {
        // Copies the titles into a new array, so callers get a snapshot of the section list.
        String[] ret = new String[sections.size()];
        sections.toArray(ret);
        return ret;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final P2PContactEntry contact = getItem(position);
        if (contact != null) {
            // Both branches inflate a new cell and ignore convertView, so a recent-contact layout
            // is never refilled with a standard contact or the reverse.
            if (P2PContactCategoryEnum.RECENT_CONTACT == contact.getCategory()) {
                // set the view type
                convertView = inflater.inflate(R.layout.p2precent_list_cell,
                        null);

                if (Utils.isLandscape()) {
                    convertView.setPadding(convertView.getPaddingLeft(),
                            convertView.getPaddingTop(), recentPadding,
                            convertView.getPaddingBottom());
                }

                // load the contact image
                if (contact.getImageUri() != null) {
                    // The photo is loaded from the contact's URI and scaled to at most iconSize;
                    // if the result is null, the layout's default image stays.
                    Bitmap bitmap = ContactImageUtils.getContactImage(this.context,
                            contact.getImageUri());

                    // make sure the profile icon isnt too large
                    bitmap = ContactImageUtils.constrainContactImage(bitmap, iconSize);

                    if (bitmap != null) {
                        // set the icon
                        ((ImageView) convertView.findViewById(R.id.contact_contactimage))
                                .setImageBitmap(bitmap);
                    }
                }
            } else {
                convertView = inflater.inflate(R.layout.p2pcontact_list_cell,
                        null);
                if (Utils.isLandscape()) {
                    convertView.setPadding(convertView.getPaddingLeft(),
                            convertView.getPaddingTop(), standardPadding,
                            convertView.getPaddingBottom());
                }
            }

            Typeface typeface = CustomFontResolver.getTypefaceByIndex(context, 13);
            TextView firstnameView = (TextView) convertView.findViewById(R.id.contact_firstname);
            TextView lastnameView = (TextView) convertView.findViewById(R.id.contact_lastname);
            TextView infoView = (TextView) convertView.findViewById(R.id.contact_info);

            firstnameView.setText(contact.getFirstName());
            firstnameView.setTypeface(typeface);
            lastnameView.setText(contact.getLastName());
            lastnameView.setTypeface(typeface);
            infoView.setText(contact.getContactTokenInfo());
            infoView.setTypeface(typeface);

            ImageView editBtn = (ImageView) convertView.findViewById(R.id.edit_arrow_btn);
            // A new click listener is made on each bind and captures this row's contact.
            editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactListener listener = P2PContactAdapter.this.listener;
                    if (listener != null) {
                        P2PContactEntry entry = contact;
                        // The listener must be a P2PContactFragment, otherwise this cast throws.
                        P2PContactFragmentController controller = (P2PContactFragment) listener;
                        AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_EDIT_CONTACT_ENTRY);

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("p2p_key_contact_entry", entry);
                        bundle.putString("p2p_key_contact_id", entry.getId());

                        // Each category logs a category-specific event after the general edit
                        // event.
                        switch (entry.getCategory()) {
                            case POPMONEY_CONTACT:
                                AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_POPMONEY_CONTACT_EDITED);
                                break;
                            case RECENT_CONTACT:
                                AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_RECENT_CONTACT_EDITED);
                                break;
                            case LOCAL_CONTACT:
                                AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_LOCAL_CONTACT_EDITED);
                                break;
                            default:
                                break;
                        }

                        // remember the token of the edited non-recent contact
                        if (P2PContactCategoryEnum.RECENT_CONTACT != entry.getCategory()) {
                            P2PContactFragment.ContactTokenState tokenState = P2PContactFragment.contactTokenState;
                            String contactTokenInfo = entry.getContactTokenInfo();
                            tokenState.editCount++;
                            tokenState.tokenInfo = contactTokenInfo;
                        }

                        // The edit fragment opens in the pay tab with the entry and its id in the
                        // bundle.
                        controller.activity.openFragmentInTab(
                                Utils.getStringResource(R.string.p2p_pay_tab_tag),
                                P2PContactEditFragment.class, bundle);
                    }
                }
            });

        }

        // For a null entry, the convertView passed in is returned unchanged, which may be null.
        return convertView;
    }

}
