package adapters

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Pages of the crypto trade screen, each built by its constructor function in tab order. */
class TradePagerAdapter(
    activity: AppCompatActivity,
    private val fragmentConstructors: List<() -> Fragment>
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragmentConstructors.size

    override fun createFragment(position: Int): Fragment = fragmentConstructors[position]()
}
