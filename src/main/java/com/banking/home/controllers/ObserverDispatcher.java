/*
 * Acts as one Observer whose onChanged routes every emitted value by kind to a per-screen handler,
 * casting target and value to the types that kind expects. Kind 0 rebuilds the home accounts
 * widget from an AccountsState and selects a first account. Kinds 1 to 6 show errors, swap loading
 * and detail groups, open dialogs or store an amount on crypto, transactions and preferences
 * screens. Kind 7 fills an error-detail binding reached by reflective lookup, and any other kind
 * forwards to a reflectively invoked fragment method. Target and kind are fixed at construction,
 * so a mismatched pair throws ClassCastException on the first emission.
 */
package com.banking.home.controllers;

import static app.reflect.LibraryAccess.field;
import static app.reflect.LibraryAccess.invoke;
import static app.reflect.LibraryAccess.type;

import adapters.AccountCardAdapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import ui.CryptoTransactionDetailBinding;

import chuckerbinding.ThrowableBinding;

import com.banking.accounts.models.AccountCardModel;
import com.banking.accounts.models.AccountsMessageModel;
import com.banking.accounts.ui.AccountsWidget;
import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.LabelModel;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.nydig.R;
import com.banking.nydig.flow.base.controller.BaseController;
import com.banking.nydig.flow.buy.controller.CryptoBuyController;
import com.banking.nydig.flow.sell.controller.CryptoSellController;
import com.banking.nydig.flow.trade.controller.CryptoTradeController;
import com.banking.nydig.flow.transactiondetail.controller.CryptoTransactionDetailController;
import com.banking.nydig.network.models.RoundedCornerDialogContents;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;
import com.chuckerteam.chucker.internal.ui.transaction.TransactionPayloadFragment;

import common.AppConfigStyles;

import app.listeners.AccountDetailsFragment;

import app.dialog.AlertDialogFragment;

import dialogs.SavingDialog;

import errors.ErrorDetails;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import app.models.AccountsState;

import app.p2p.screens.FragmentStateManager;

import style.DialogStyle;

import app.banking.transactions.TransactionsFragment;

/** Observer shared by several screens; {@code kind} selects the screen and {@code target} is its owner. */
public final class ObserverDispatcher implements Observer {
   /**
    * Its runtime type must match the cast made in the branch for kind; it is never re-checked
    * before the cast.
    */
   public final Object target;
   public final int kind;

   public ObserverDispatcher(final Object target, final int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onChanged(final Object value) {
      // Kinds 0 to 7 have explicit cases; any other value, negative ones included, reaches default
      // and casts target to TransactionPayloadFragment.
      switch (this.kind) {
         case 0: {
            HomePageController controller = (HomePageController) this.target;
            AccountsState state = (AccountsState) value;
            // A null state or null response skips everything below, including the auto-selection
            // and the delayed layout pass; nothing already shown is cleared.
            if (state != null) {
               AccountsResponseModel response = state.accountsResponse;
               if (response != null) {
                  AccountsWidget widget = controller.accountsWidget;
                  // When the widget is null, only the list binding is skipped; auto-selection and
                  // the delayed layout request still run.
                  if (widget != null) {
                     // The three tap handlers are created once per emission and shared by every
                     // adapter built below, so taps in all lists reach the same controller.
                     AccountCardTapHandler firstListener = new AccountCardTapHandler(controller);
                     AccountActionLinkTapHandler secondListener = new AccountActionLinkTapHandler(controller);
                     FavoriteTapHandler thirdListener = new FavoriteTapHandler(controller);
                     List<AccountsResponseModel.AccountFeatureCardModel> favorites = response.getFavorites();
                     List<AccountsResponseModel.AccountFeatureCardModel> otherAccounts = response.getOtherAccounts();
                     // Four cases: both lists empty shows a message; only favorites empty puts
                     // other accounts in the favorites list; only others empty shows favorites;
                     // both present show favorites plus a separate other-accounts group. For
                     // example, favorites [A] and others [] take the third case, with A marked as
                     // a favorite.
                     if ((favorites == null || favorites.isEmpty()) && (otherAccounts == null || otherAccounts.isEmpty())) {
                        String message = null;
                        AccountsResponseModel.MessageModel messageModel = response.getMessage();
                        if (messageModel != null) {
                           LabelModel label = messageModel.getLabel();
                           if (label != null) {
                              // The message stays null when the response has no message model or
                              // label; the NO_ACCOUNTS message is shown either way.
                              message = label.getStringForLocale(Utils.getSupportedLocale());
                           }
                        }
                        widget.showMessage(new AccountsMessageModel(AccountsMessageModel.AccountsMessageType.NO_ACCOUNTS, message));
                     } else if (favorites == null || favorites.isEmpty()) {
                        // No favorites: the other accounts take the favorites list.
                        widget.getFavoriteAccountsList().setVisibility(View.VISIBLE);
                        // The first case rejected both lists being null or empty, so in this case
                        // other accounts were found non-empty.
                        RecyclerView favoriteList = widget.getFavoriteAccountsList();
                        List<AccountsResponseModel.AccountFeatureCardModel> others = response.getOtherAccounts();
                        ArrayList<AccountCardModel> cards = new ArrayList<>(others.size());
                        for (AccountsResponseModel.AccountFeatureCardModel model : others) {
                           // The last argument is false, so these cards are not marked as
                           // favorites even though they fill the favorites list.
                           cards.add(new AccountCardModel(model, response.getGroupingVisible(), false));
                        }
                        favoriteList.setAdapter(new AccountCardAdapter(cards, firstListener, secondListener, thirdListener));
                        // External accounts are handled alike in every non-empty case: a grouping
                        // row with the localized label or an empty string, then their own adapter
                        // with non-favorite cards.
                        List<AccountsResponseModel.AccountFeatureCardModel> externalAccounts = response.getExternalAccounts();
                        if (!(externalAccounts == null || externalAccounts.isEmpty())) {
                           LabelModel externalLabel = response.getGroupingExternalAcctsLabel();
                           // The count passed is the list size, so two external accounts bind the
                           // row with 2 alongside the external grouping row and list.
                           widget.bindGroupingRow(String.valueOf(externalLabel != null
                                 ? externalLabel.getStringForLocale(Utils.getSupportedLocale()) : ""),
                                 response.getExternalAccounts().size(), widget.getBinding().externalAccountsGroupingRow, widget.getExternalAccountsList());
                           RecyclerView externalList = widget.getExternalAccountsList();
                           List<AccountsResponseModel.AccountFeatureCardModel> externals = response.getExternalAccounts();
                           ArrayList<AccountCardModel> externalCards = new ArrayList<>(externals.size());
                           for (AccountsResponseModel.AccountFeatureCardModel model : externals) {
                              externalCards.add(new AccountCardModel(model, response.getGroupingVisible(), false));
                           }
                           externalList.setAdapter(new AccountCardAdapter(externalCards, firstListener, secondListener, thirdListener));
                        }
                     } else if (otherAccounts == null || otherAccounts.isEmpty()) {
                        // Favorites are known non-empty here, while other accounts are null or
                        // empty and get no list.
                        widget.getFavoriteAccountsList().setVisibility(View.VISIBLE);
                        RecyclerView favoriteList = widget.getFavoriteAccountsList();
                        List<AccountsResponseModel.AccountFeatureCardModel> favoriteModels = response.getFavorites();
                        ArrayList<AccountCardModel> cards = new ArrayList<>(favoriteModels.size());
                        for (AccountsResponseModel.AccountFeatureCardModel model : favoriteModels) {
                           // True marks each card built from the favorites list as a favorite.
                           cards.add(new AccountCardModel(model, response.getGroupingVisible(), true));
                        }
                        favoriteList.setAdapter(new AccountCardAdapter(cards, firstListener, secondListener, thirdListener));
                        List<AccountsResponseModel.AccountFeatureCardModel> externalAccounts = response.getExternalAccounts();
                        if (!(externalAccounts == null || externalAccounts.isEmpty())) {
                           LabelModel externalLabel = response.getGroupingExternalAcctsLabel();
                           widget.bindGroupingRow(String.valueOf(externalLabel != null
                                 ? externalLabel.getStringForLocale(Utils.getSupportedLocale()) : ""),
                                 response.getExternalAccounts().size(), widget.getBinding().externalAccountsGroupingRow, widget.getExternalAccountsList());
                           RecyclerView externalList = widget.getExternalAccountsList();
                           List<AccountsResponseModel.AccountFeatureCardModel> externals = response.getExternalAccounts();
                           ArrayList<AccountCardModel> externalCards = new ArrayList<>(externals.size());
                           for (AccountsResponseModel.AccountFeatureCardModel model : externals) {
                              externalCards.add(new AccountCardModel(model, response.getGroupingVisible(), false));
                           }
                           externalList.setAdapter(new AccountCardAdapter(externalCards, firstListener, secondListener, thirdListener));
                        }
                     } else {
                        widget.getFavoriteAccountsList().setVisibility(View.VISIBLE);
                        RecyclerView favoriteList = widget.getFavoriteAccountsList();
                        List<AccountsResponseModel.AccountFeatureCardModel> favoriteModels = response.getFavorites();
                        ArrayList<AccountCardModel> cards = new ArrayList<>(favoriteModels.size());
                        for (AccountsResponseModel.AccountFeatureCardModel model : favoriteModels) {
                           cards.add(new AccountCardModel(model, response.getGroupingVisible(), true));
                        }
                        favoriteList.setAdapter(new AccountCardAdapter(cards, firstListener, secondListener, thirdListener));
                        List<AccountsResponseModel.AccountFeatureCardModel> externalAccounts = response.getExternalAccounts();
                        if (!(externalAccounts == null || externalAccounts.isEmpty())) {
                           LabelModel externalLabel = response.getGroupingExternalAcctsLabel();
                           widget.bindGroupingRow(String.valueOf(externalLabel != null
                                 ? externalLabel.getStringForLocale(Utils.getSupportedLocale()) : ""),
                                 response.getExternalAccounts().size(), widget.getBinding().externalAccountsGroupingRow, widget.getExternalAccountsList());
                           RecyclerView externalList = widget.getExternalAccountsList();
                           List<AccountsResponseModel.AccountFeatureCardModel> externals = response.getExternalAccounts();
                           ArrayList<AccountCardModel> externalCards = new ArrayList<>(externals.size());
                           for (AccountsResponseModel.AccountFeatureCardModel model : externals) {
                              externalCards.add(new AccountCardModel(model, response.getGroupingVisible(), false));
                           }
                           externalList.setAdapter(new AccountCardAdapter(externalCards, firstListener, secondListener, thirdListener));
                        }
                        // Only when both favorites and other accounts are present do other
                        // accounts get their own grouping row and list.
                        LabelModel groupingLabel = response.getGroupingLabel();
                        widget.bindGroupingRow(String.valueOf(groupingLabel != null
                              ? groupingLabel.getStringForLocale(Utils.getSupportedLocale()) : ""),
                              response.getOtherAccounts().size(), widget.getBinding().otherAccountsGroupingRow, widget.getOtherAccountsList());
                        RecyclerView otherList = widget.getOtherAccountsList();
                        List<AccountsResponseModel.AccountFeatureCardModel> others = response.getOtherAccounts();
                        ArrayList<AccountCardModel> otherCards = new ArrayList<>(others.size());
                        for (AccountsResponseModel.AccountFeatureCardModel model : others) {
                           otherCards.add(new AccountCardModel(model, response.getGroupingVisible(), false));
                        }
                        otherList.setAdapter(new AccountCardAdapter(otherCards, firstListener, secondListener, thirdListener));
                     }

                     // Runs after whichever case replaced the adapters, so the widget redraws and
                     // re-measures with the new lists.
                     widget.invalidate();
                     widget.requestLayout();
                  }

                  // Select the first favorite, or else the first other account, when none is selected yet.
                  if (!controller.accountSelected) {
                     AccountsResponseModel currentResponse = state.accountsResponse;
                     List<AccountsResponseModel.AccountFeatureCardModel> favoriteModels;
                     AccountsResponseModel.AccountFeatureCardModel firstAccount;
                     // The other accounts are tried when the response or its favorites are null,
                     // or when firstOrNull on the favorites yields null.
                     if (currentResponse == null || (favoriteModels = currentResponse.getFavorites()) == null
                           || (firstAccount = kotlin.collections.CollectionsKt.firstOrNull(favoriteModels)) == null) {
                        AccountsResponseModel fallbackResponse = state.accountsResponse;
                        if (fallbackResponse != null) {
                           List<AccountsResponseModel.AccountFeatureCardModel> others = fallbackResponse.getOtherAccounts();
                           if (others != null) {
                              firstAccount = kotlin.collections.CollectionsKt.firstOrNull(others);
                           } else {
                              firstAccount = null;
                           }
                        } else {
                           firstAccount = null;
                        }
                     }

                     AccountCardModel model;
                     if (firstAccount != null) {
                        // The selected card is always built with grouping and favorite flags
                        // false, whichever list it came from.
                        model = new AccountCardModel(firstAccount, false, false);
                     } else {
                        model = null;
                     }

                     if (model != null) {
                        // The flag is read again after showAccountDetails; if it is still false,
                        // the details fragment is removed through the state manager when both
                        // exist.
                        controller.showAccountDetails(model);
                        if (!controller.accountSelected) {
                           AccountDetailsFragment fragment = controller.getAccountDetailsFragment();
                           if (fragment != null) {
                              FragmentStateManager manager = controller.accountStateManager;
                              if (manager != null) {
                                 manager.removeFragment(fragment);
                              }
                           }
                        }
                     }
                  }

                  // A second requestLayout is posted to the main thread one second later. It reads
                  // controller.accountsWidget when it runs, so a widget that became null by then
                  // is skipped. It is posted for every non-null response, even when the widget was
                  // null here.
                  Looper mainLooper = Looper.getMainLooper();
                  (new Handler(mainLooper)).postDelayed(() -> {
                     AccountsWidget delayedWidget = controller.accountsWidget;
                     if (delayedWidget != null) {
                        delayedWidget.requestLayout();
                     }
                  }, 1000L);
               }
            }
            return;
         }
         case 1: {
            // The value is unboxed, so it must be non-null; false leaves the screen as it is and
            // does not hide a shown error.
            BaseController controller = (CryptoBuyController) this.target;
            Boolean isError = (Boolean) value;
            if (isError) {
               controller.showError();
            }
            return;
         }
         case 2: {
            CryptoSellController controller = (CryptoSellController) this.target;
            Double amount = (Double) value;
            // The amount is stored as given, null included, with no check or conversion.
            controller.sellAmount = amount;
            return;
         }
         case 3: {
            // Same handling as kind 1, applied to the trade screen.
            BaseController controller = (CryptoTradeController) this.target;
            Boolean show = (Boolean) value;
            if (show) {
               controller.showError();
            }
            return;
         }
         case 4: {
            CryptoTransactionDetailController controller = (CryptoTransactionDetailController) this.target;
            Boolean loading = (Boolean) value;
            // A null value changes neither the groups nor the loading indicator.
            if (loading != null) {
               CryptoTransactionDetailBinding view = controller.view;
               // Exactly one of the two groups is shown
               // at a time.
               if (loading) {
                  view.detailContent.loadingGroup.setVisibility(View.VISIBLE);
                  view.detailContent.detailGroup.setVisibility(View.GONE);
               } else {
                  view.detailContent.loadingGroup.setVisibility(View.GONE);
                  view.detailContent.detailGroup.setVisibility(View.VISIBLE);
               }

               // The controller's loading indicator follows the group swap above and uses the same
               // flag.
               if (loading) {
                  controller.showLoading();
               } else {
                  controller.hideLoading();
               }
            }
            return;
         }
         case 5: {
            TransactionsFragment fragment = (TransactionsFragment) this.target;
            RoundedCornerDialogContents contents = (RoundedCornerDialogContents) value;
            // Each missing text falls back to a string resource, and a missing style falls back to
            // the app's default dialog style, so a contents object with only an icon still opens a
            // full dialog.
            if (contents != null) {
               String title = contents.getTitle();
               if (title == null) {
                  title = fragment.getString(R.string.nydig_server_error_title);
               }

               String summary = contents.getSummary();
               if (summary == null) {
                  summary = fragment.getString(R.string.nydig_server_error_summary);
               }

               String primaryButtonText = contents.getPrimaryButtonText();
               if (primaryButtonText == null) {
                  primaryButtonText = fragment.getString(R.string.nydig_dialog_ok);
               }

               DialogStyle style = contents.getStyle();
               DialogStyle dialogStyle = style == null ? AppConfigStyles.defaultDialogStyle : style;
               // The request code and the dialog listener are passed as they stand; the dialog is
               // shown in the fragment's child manager under the RoundedCornerDialog tag.
               AlertDialogFragment.Companion.newInstance(23462, fragment.dialogListener, contents.getIcon(), null, null, title, summary, null,
                     primaryButtonText, null, null, dialogStyle)
                     .show(fragment.getChildFragmentManager(), "RoundedCornerDialog");
            }
            return;
         }
         case 6: {
            AccountPreferencesController controller = (AccountPreferencesController) this.target;
            Integer saveState = (Integer) value;
            // State 1 opens the saving dialog unless one with its tag is already attached, so
            // repeated 1s give one dialog. State 2 reports success and 3 failure. Any other value,
            // null included, dismisses the saving dialog.
            if (saveState != null && saveState.intValue() == 1) {
               if (controller.getSupportFragmentManager().findFragmentByTag("Saving_Dialog") == null) {
                  int savingDialogLayout = com.banking.settings.R.layout.saving_dialog;
                  new SavingDialog(savingDialogLayout).show(controller.getSupportFragmentManager(), "Saving_Dialog");
               }
            } else if (saveState != null && saveState.intValue() == 2) {
               // States 2 and 3 do not dismiss the saving dialog here; only the final branch does.
               controller.showSaveResult(true);
            } else if (saveState != null && saveState.intValue() == 3) {
               controller.showSaveResult(false);
            } else {
               // The instanceof check skips a fragment under this tag that is not a SavingDialog,
               // and a missing one.
               Fragment fragment = controller.getSupportFragmentManager().findFragmentByTag("Saving_Dialog");
               if (fragment instanceof SavingDialog) {
                  ((SavingDialog) fragment).dismiss();
               }
            }
            return;
         }
         case 7: {
            // The target is cast to a class looked up by name, and its binding is read from the
            // errorBinding field by name, so renaming either breaks this case at run time.
            Object activity = type("com.chuckerteam.chucker.internal.ui.throwable.ThrowableActivity").cast(this.target);
            ErrorDetails details = (ErrorDetails) value;
            ThrowableBinding binding = (ThrowableBinding) field(activity, "errorBinding");
            TextView dateView = binding.dateText;
            // Arguments 3 and 2 are DateFormat.SHORT for the date and DateFormat.MEDIUM for the
            // time, formatted in the default locale.
            String formattedDate = DateFormat.getDateTimeInstance(3, 2).format(details.date);
            dateView.setText(formattedDate);
            // Each text field of the error details is copied as it stands into the item and stack
            // trace views.
            binding.item.tagText.setText(details.tag);
            binding.item.classText.setText(details.className);
            binding.item.messageText.setText(details.message);
            binding.stackTraceText.setText(details.stackTrace);
            return;
         }
         default:
            // Passes the fragment and the Pair to the static method with this name on
            // TransactionPayloadFragment through reflection.
            invoke(TransactionPayloadFragment.class, "onViewCreated$lambda$2", (TransactionPayloadFragment) this.target, (Pair) value);
      }
   }

}
