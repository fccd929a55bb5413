/*
 * Lists contact entries from two sources and opens send money for the tapped one. buildEntries
 * turns each cached provider contact into one entry per phone, email and account token, then
 * appends the contact links of a parent P2PFragment when they are loaded. onReset swaps the
 * adapter's contents for a fresh build; onActivityCreated runs it after initScreen. A tap puts the
 * entry and its id in a bundle and opens P2PSendMoneyFragment in the pay tab.
 */
package app.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.fragment.P2PFragment;
import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;
import com.banking.bankinglibrary.controller.P2PContactFragmentController;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PEmailToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import app.adapters.P2PContactAdapter;
import k4.ContactListener;

/** "Pay who?": the provider contacts and the phone's contacts; picking one opens send money. */
public class P2PContactFragment extends P2PContactFragmentController implements ContactListener {

    /** The token of the contact last opened for editing, and how many edits were started. */
    public static final class ContactTokenState {
        public int editCount;
        public String tokenInfo;
    }

    /**
     * Static, so one state object is shared by every instance of this fragment and outlives each
     * of them.
     */
    public static final ContactTokenState contactTokenState = new ContactTokenState();

    public P2PContactAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new P2PContactAdapter(inflater.getContext());
        adapter.listener = this;
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            P2PContactEntry entry = adapter.getItem(position);
            // A tapped position with no item does nothing.
            if (entry != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("p2p_key_contact_entry", entry);
                bundle.putString("p2p_key_contact_id", entry.getId());
                activity.openFragmentInTab(Utils.getStringResource(R.string.p2p_pay_tab_tag), P2PSendMoneyFragment.class, bundle);
            }
        });
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (P2PActivity) getActivity();
        activity.initScreen();
        // onCreateView runs before this callback, so the adapter exists and this first reset fills
        // the list.
        onReset();
    }

    @Override
    public void onReset() {
        // Before the view is built there is no adapter, so a reset then does nothing.
        if (adapter == null) {
            return;
        }
        adapter.clear();
        adapter.addAll(buildEntries());
        adapter.notifyDataSetChanged();
    }

    /**
     * For example, a contact with two phones, one email and no accounts yields three entries. They
     * share the contact's id and names but have different token ids and types. With no cached
     * container, only the parent's links are listed.
     */
    public final List<P2PContactEntry> buildEntries() {
        List<P2PContactEntry> entries = new ArrayList<>();
        P2PContactsDataContainer contacts = getContactsContainer();
        if (contacts != null) {
            for (P2PContactDataContainer contact : contacts.getContacts()) {
                for (P2PPhoneToken token : contact.getPhoneTokens()) {
                    entries.add(entry(contact, token.getId(), token.getPhoneNumber(), null, P2PContactTokenTypeEnum.PHONE_TOKEN));
                }
                for (P2PEmailToken token : contact.getEmailTokens()) {
                    entries.add(entry(contact, token.getId(), token.getEmail(), null, P2PContactTokenTypeEnum.EMAIL_TOKEN));
                }
                for (P2PAccountToken token : contact.getAccountTokens()) {
                    entries.add(entry(contact, token.getId(), token.getAccountNumber(), token.getRoutingNumber(), P2PContactTokenTypeEnum.ACCOUNT_TOKEN));
                }
            }
        }
        Fragment parent = getParentFragment();
        // Links are added only when the parent is a P2PFragment and both its loader and the
        // loader's map exist. They come after all provider entries, in the map's iteration order.
        if (parent instanceof P2PFragment && ((P2PFragment) parent).contactLinksLoader != null
                && ((P2PFragment) parent).contactLinksLoader.contactLinks != null) {
            entries.addAll(((P2PFragment) parent).contactLinksLoader.contactLinks.values());
        }
        return entries;
    }

    /**
     * Builds one single-token entry. Extended info holds the routing number for an account and is
     * null for phone and email, and every entry built here is tagged POPMONEY_CONTACT.
     */
    private static P2PContactEntry entry(P2PContactDataContainer contact, String tokenId, String info, String extended,
                                         P2PContactTokenTypeEnum type) {
        P2PContactEntry entry = new P2PContactEntry();
        entry.setId(contact.getId());
        entry.setFirstName(contact.getFirstName());
        entry.setLastName(contact.getLastName());
        entry.setContactTokenId(tokenId);
        entry.setContactTokenInfo(info);
        entry.setExtendedContactTokenInfo(extended);
        entry.setType(type);
        entry.setCategory(P2PContactCategoryEnum.POPMONEY_CONTACT);
        return entry;
    }
}
