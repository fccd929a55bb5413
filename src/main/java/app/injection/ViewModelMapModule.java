/*
 * Supplies the view-model provider map, which is always empty, so no view-model is registered by
 * key.
 */
package app.injection;

import androidx.lifecycle.ViewModel;

import app.provision.InstanceProvider;

import java.util.Collections;
import java.util.Map;

public final class ViewModelMapModule extends ViewModelComponentBase {

  @Override
  public final Map<String, InstanceProvider<ViewModel>> viewModelProviders() {
    return Collections.emptyMap();
  }


}
