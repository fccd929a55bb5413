package app.component;

/** Marks the app's generated Hilt components. */
public interface InjectorComponent extends dagger.hilt.internal.GeneratedComponent {
}
