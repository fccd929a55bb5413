package di;

import com.banking.home.controllers.HomePageController;

/** Hilt entry point that injects HomePageController. */
public interface HomePageController_GeneratedInjector {
    void injectHomePageController(HomePageController homePageController);
}
