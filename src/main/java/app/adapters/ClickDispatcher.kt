/*
 * Handles a view click in one of two ways, chosen by the integer kind, and casts target and
 * payload to the types that case needs. Kind 0 navigates to a menu Item from a More-section row.
 * Any other kind pushes a location record into a debug map adapter's click subject.
 */
package app.adapters

import android.view.View
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.utils.Utils
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapLocationListAdapter
import session.SessionManager

class ClickDispatcher(
    val kind: Int,
    val target: Any,
    val payload: Any
) : View.OnClickListener {

  override fun onClick(v: View?) {
    when (kind) {
      0 -> {
        val item = target as Item
        val holder = payload as MoreSectionAdapter.SectionItemHolder

        // The featureId is kept only while the data store's featureEnabled flag is on. Otherwise
        // id is null and lastSessionId keeps its previous value.
        val id = item.featureId?.takeIf {
          SessionManager.getDataStore().featureEnabled
        }
        if (id != null) Utils.lastSessionId = id

        val navItems = NavigationManager.navigationItems
        // The holder's context is unwrapped to its activity, which must implement
        // IFSActivityController or this cast throws ClassCastException.
        val hostActivity: IFSActivityController =
          dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(holder.itemView.context) as IFSActivityController
        NavigationManager.navigate(hostActivity, item)
      }

      else -> {
        val adapter = target as PulsateDebugMapLocationListAdapter
        val location = payload as PulsateLocationHistoryDBO
        // The adapter keeps its click subject private; it is reached by reflection.
        val subjectField = PulsateDebugMapLocationListAdapter::class.java.getDeclaredField("mOnShowLocationClickSubject")
        subjectField.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        (subjectField.get(adapter) as io.reactivex.rxjava3.subjects.PublishSubject<PulsateLocationHistoryDBO>).onNext(location)
      }
    }
  }
}
