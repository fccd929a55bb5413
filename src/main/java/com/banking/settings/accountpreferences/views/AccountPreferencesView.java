package com.banking.settings.accountpreferences.views;

import app.settings.accounts.AccountPreferenceList;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import accountpreferences.AccountPreferencesAdapter;
import accountpreferences.AccountPreferencesDragListener;
import app.settings.preferences.AccountListAdapterCallbacks;
import swipe.SwipeDragCallback;
import swipe.ViewHolderCallback;

/** The reorderable list of accounts on the account preferences screen. */
public class AccountPreferencesView extends FrameLayout implements ViewHolderCallback, AccountPreferencesDragListener {
    public final Binding binding;
    public AccountListAdapterCallbacks listener;
    public SwipeDragCallback touchCallback;
    private AccountPreferencesAdapter adapter;
    private ItemTouchHelper touchHelper;

    public AccountPreferencesView(Context context) {
        this(context, null);
    }

    public AccountPreferencesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        binding = new Binding(recyclerView);
    }

    public void setup(AccountListAdapterCallbacks listener) {
        this.listener = listener;
        adapter = new AccountPreferencesAdapter(listener, this);
        adapter.accountsViewModel = new AccountPreferenceList(new java.util.ArrayList<>());
        touchCallback = new SwipeDragCallback(adapter, this);
        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(binding.recyclerView);
        binding.recyclerView.setAdapter(adapter);
    }

    public AccountPreferencesAdapter getAdapter() {
        return adapter;
    }

    /** Shows the rows with their edit controls (nickname, show/hide, reorder); changed: the list was edited. */
    public void enableEditMode(boolean changed) {
        if (adapter != null) {
            adapter.editMode = true;
            touchCallback.canDrag = true;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handle(RecyclerView.ViewHolder viewHolder) {
        if (touchHelper != null) {
            touchHelper.startDrag(viewHolder);
        }
    }

    @Override
    public void onMoved(int fromIndex) {
    }

    @Override
    public void onSwiped() {
    }

    @Override
    public void onSelected(int state) {
    }

    @Override
    public void onCleared(int adapterPosition) {
    }

    /** Views of this view. */
    public static final class Binding {
        public final RecyclerView recyclerView;

        Binding(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }
    }
}
