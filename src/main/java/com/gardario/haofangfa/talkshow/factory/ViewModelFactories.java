package com.gardario.haofangfa.talkshow.factory;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.viewModel.APPViewModel;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.viewModel.LoginViewModel;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.viewModel.SplashViewModel;

/**
 * Makes the view models the screens ask for by name. Each call makes a new one, so each screen
 * has its own and its own UI listener.
 */
public class ViewModelFactories {

    private static final ViewModelFactories factory = new ViewModelFactories();

    private ViewModelFactories() {
    }

    public static ViewModelFactories getFactory() {
        return factory;
    }

    /**
     * The splash view model, with the welcome picture as its default background.
     */
    public SplashViewModel getSplashViewModel() {
        return new SplashViewModel(R.mipmap.welcome);
    }

    public LoginViewModel getLoginViewModel() {
        return new LoginViewModel();
    }

    public MyViewModel getMyViewModel() {
        return new MyViewModel();
    }

    public ClassDetailsViewModel getClassDetailsViewModel() {
        return new ClassDetailsViewModel();
    }

    public APPViewModel getAppViewModel() {
        return new APPViewModel();
    }
}
