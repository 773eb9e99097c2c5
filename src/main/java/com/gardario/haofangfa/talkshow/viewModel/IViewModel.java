/*
 * Declares onDestroy, the one teardown hook that each view model here implements.
 */
package com.gardario.haofangfa.talkshow.viewModel;

public interface IViewModel {
    void onDestroy();
}
