/*
 * Turns a clicked row position into its account and hands it to onAccountSelected.
 */
package com.banking.bankinglibrary.adapters

class TinChooserItemClickListener(private val adapter: TinChooserRecyclerViewAdapter) : (Int) -> Unit {
    override fun invoke(position: Int) {
        adapter.onAccountSelected(adapter.accounts[position])
    }
}
