/*
 * Base fragment that mirrors BaseActivity: it logs each lifecycle callback under the flag label
 * and registers with the default EventBus in onCreate. In onDestroy it unregisters and cancels
 * OkGo requests tagged with the fragment. onCreate also copies two optional string arguments into
 * mParam1 and mParam2.
 */
package com.weltevia.driver.core.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    public String flag = "BaseFragment";

    /**
     * A subclass's field initializers run only after this constructor, so this log line always
     * shows "BaseFragment", even when a subclass sets its own flag.
     */
    public BaseFragment() {
        // Required empty public constructor
        Log.e("Fragment", "state: " + flag + " = constructor");
    }

    /**
     * Keys read in onCreate; callers put strings under them in the fragment's arguments bundle.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    @Override
    public void onAttach(Context context) {
        Log.e("Fragment", "state: " + flag + " = 0 onAttach ");
        super.onAttach(context);
    }

    public String mParam1;
    public String mParam2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("Fragment", "state: " + flag + " = 1 onCreate ");
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Log.e("BaseActivity", "state: " + flag + " = EventBusRegister ");
        // With no arguments bundle both fields stay null; a bundle that lacks one of the keys also
        // gives null for that field.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("Fragment", "state: " + flag + " = 2 onCreateView ");
        // Returns Fragment's own view, so a subclass that needs a layout overrides this.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.e("Fragment", "state: " + flag + " = 3 onActivityCreated ");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.e("Fragment", "state: " + flag + " = 4 onStart ");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.e("Fragment", "state: " + flag + " = 5 onResume ");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e("Fragment", "state: " + flag + " = 6 onPause ");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.e("Fragment", "state: " + flag + " = 7 onStop ");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.e("Fragment", "state: " + flag + " = 9 onDestroyView ");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.e("Fragment", "state: " + flag + " = 10 onDestroy ");
        // Cancels OkGo requests tagged with this fragment before unregistering, in the same order
        // as BaseActivity.onDestroy.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        Log.e("BaseActivity", "state: " + flag + " = EventBusUnregister ");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.e("Fragment", "state: " + flag + " = 11 onDetach ");
        super.onDetach();
    }

    // 接收粘性事件，子类按需处理
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(Object event){

    }
}
