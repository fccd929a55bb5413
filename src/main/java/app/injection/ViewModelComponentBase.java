/*
 * Abstract base joining the view-model map source with InjectorComponent.
 */
package app.injection;

import app.component.InjectorComponent;
import app.viewmodel.ViewModelMaps;

public abstract class ViewModelComponentBase implements ViewModelMaps.Source, InjectorComponent
{
}
