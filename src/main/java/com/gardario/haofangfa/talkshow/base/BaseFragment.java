package com.gardario.haofangfa.talkshow.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gardario.haofangfa.talkshow.viewModel.IViewModel;

/**
 * Base of the tab and page fragments. onCreate gives the fragment its view model (getViewModel, by
 * default a new VM of the type argument), so it is there when the view is made.
 */
public class BaseFragment<VM extends IViewModel> extends Fragment {

    protected VM mViewModel;
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = (VM) getViewModel();
    }

    public IViewModel getViewModel() {
        return BaseActivity.newViewModel(getClass());
    }

    /**
     * Hides the loading dialog its screen shows.
     */
    protected void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).dismissLoadingDialog();
        }
    }

    @Override
    public void onDestroy() {
        if (mViewModel != null) {
            mViewModel.onDestroy();
        }
        super.onDestroy();
    }
}
