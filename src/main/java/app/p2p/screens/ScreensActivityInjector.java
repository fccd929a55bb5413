package app.p2p.screens;

/** Hilt entry point of the activity component: what InjectableActivity.inject casts it to. */
public interface ScreensActivityInjector extends ActivityInjector {
}
