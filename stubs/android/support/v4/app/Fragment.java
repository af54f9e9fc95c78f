// Stand-in for the support library's Fragment. The platform's fragment machinery does the work:
// each Fragment owns a hidden platform fragment (Host) that the platform's FragmentManager adds,
// moves through its lifecycle and hands activity results to; Host forwards those calls here.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    final Host host = new Host();
    private Bundle arguments;

    public Fragment() {
        host.owner = this;
    }

    public FragmentActivity getActivity() {
        return (FragmentActivity) host.getActivity();
    }

    public Bundle getArguments() {
        return arguments;
    }

    /**
     * Arguments can be set at any time in this stub, while the support Fragment throws
     * IllegalStateException when they are set on a fragment that is already active.
     */
    public void setArguments(Bundle args) {
        arguments = args;
    }

    public Resources getResources() {
        return host.getResources();
    }

    public String getString(int resId) {
        return host.getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return host.getString(resId, formatArgs);
    }

    public String getTag() {
        return host.getTag();
    }

    public View getView() {
        return host.getView();
    }

    public boolean isAdded() {
        return host.isAdded();
    }

    public FragmentManager getFragmentManager() {
        android.app.FragmentManager manager = host.getFragmentManager();
        return manager == null ? null : new FragmentManager(manager);
    }

    public FragmentManager getChildFragmentManager() {
        return new FragmentManager(host.getChildFragmentManager());
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityForResult(intent, requestCode);
    }

    /**
     * These callbacks are empty and set no flag, so an override that skips super gets no
     * SuperNotCalledException here; the support Fragment throws one.
     */
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The platform fragment behind a Fragment. Public and static so the platform accepts it; it is
     * never re-created from saved state (FragmentActivity drops that state).
     */
    public static class Host extends android.app.Fragment {

        Fragment owner;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            owner.onAttach(activity);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            owner.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            owner.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
            owner.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            owner.onPause();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            owner.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            owner.onDestroy();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            owner.onActivityResult(requestCode, resultCode, data);
        }
    }
}
