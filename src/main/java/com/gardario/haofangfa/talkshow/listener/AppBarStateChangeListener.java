/*
 * Turns AppBarLayout offset updates into three states (fully expanded, fully collapsed, in between
 * as IDLE) and passes every raw offset to subclasses as well. The last state is kept per instance
 * and starts as IDLE, so an offset of zero on the first update fires EXPANDED.
 */
package com.gardario.haofangfa.talkshow.listener;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener{
    private State state = State.IDLE;
    // Always reports the raw offset; the state callback fires only when the state actually changes
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        onScrollOffset(i);
        if(i==0){
            if(state!=State.EXPANDED){
                onStateChanged(appBarLayout,State.EXPANDED);
            }
            state = State.EXPANDED;
        }else if(Math.abs(i)>=appBarLayout.getTotalScrollRange()){
            if(state!=State.COLLAPSED){
                onStateChanged(appBarLayout,State.COLLAPSED);
            }
            state = State.COLLAPSED;
        }else{
            if(state!=State.IDLE){
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }
    public abstract void onScrollOffset(int offset);
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    public enum State{
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
