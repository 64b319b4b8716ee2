/*
 * Base fragment that builds its view once and reuses it: onCreate calls initView, which must
 * assign mView, then initData, and onCreateView only detaches and returns that same view. It also
 * carries a non-cancelable loading dialog, short toasts and back-stack helpers that pop only while
 * more than one entry remains. Its shortcuts add, remove and replace fragments. Methods with Child
 * in the name use this fragment's child manager with containers inside mView, while
 * replaceFragment and replaceFragmentAnim use the manager that holds this fragment. Every
 * transaction is committed with commitAllowingStateLoss.
 */
package com.sydefen.framework.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sydefen.framework.util.ToastUtil;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, OnScrollListener {
    /**
     * Static, so every subclass shares one value: it holds the simple name of whichever
     * BaseFragment last ran onCreate.
     */
    protected static String TAG = "TAG";
    protected Context mContext;
    private ProgressDialog mProgressDialog;
    /**
     * Root view built once in initView and returned by every onCreateView call, so the same view
     * object is reused each time the view is recreated.
     */
    protected View mView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity already returns the host here because the fragment is attached before
        // onCreate.
        mContext = getActivity();
        TAG = getClass().getSimpleName();
        // initView runs before any onCreateView, so mView must be assigned here; the inflater and
        // container given to onCreateView are never used.
        initView();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            throw new RuntimeException("please init mView in initView");
        }
        ViewParent parent = mView.getParent();
        // The same mView is returned again when the view is recreated, for example when the
        // fragment comes back from the back stack; a view may have only one parent, so it is first
        // removed from the old container.
        if (parent != null) {
            ((ViewGroup) parent).removeView(mView);
        }
        if (isFitSystemWindow()) {
            mView.setFitsSystemWindows(true);
        }
        return mView;
    }

    /**
     * Looks only inside mView, so it works from initView as soon as mView is assigned, before
     * onCreateView has run.
     */
    protected View findViewById(int id) {
        if (mView == null) {
            throw new RuntimeException("please init mView in initView");
        }
        return mView.findViewById(id);
    }

    /**
     * 初始化View和设置View的监听事件，注意需要通过mView.findViewById()方法，而不是this.findViewById
     */
    protected abstract void initView();

    /**
     * 网络请求或者其他数据处理，如：initData
     */
    protected abstract void initData();

    /**
     * Default false; return true to have onCreateView mark mView to fit system windows.
     */
    protected boolean isFitSystemWindow() {
        return false;
    }


    @Override
    public void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets Fragment's private mChildFragmentManager field to null by reflection after the
            // detach; a missing field or denied access is rethrown unchecked, so onDetach then
            // fails.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    protected void showLoading(String message) {
        if (mProgressDialog == null) {
            // Built once with the host activity as context and reused; it cannot be cancelled by
            // the user and stays until dismissLoading or onDestroy.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        if (mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog.show();
    }

    protected void showLoading() {
        showLoading("正在加载...");
    }

    protected void dismissLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onScrollPrepare() {

    }

    @Override
    public void onScrollEnd() {

    }


    /**
     * 返回键实现
     */
    public boolean backForFragment() {
        FragmentManager manager = getFragmentManager();
        int count = manager.getBackStackEntryCount();
        // Pops only while more than one entry remains: with a count of 1 nothing is popped, and
        // false tells the caller to handle back itself.
        if (count > 1) {
            manager.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * 返回键实现，可以回退到name，包括本身
     *
     * @param name
     */
    public boolean backOfInclusive(String name) {
        FragmentManager manager = getFragmentManager();
        // With no manager there is nothing to pop, so false is returned.
        if (manager == null) {
            return false;
        }
        int count = manager.getBackStackEntryCount();
        if (count > 1) {
            // Pops the entry named name and everything above it: with entries tagged A then B,
            // backOfInclusive("A") removes both.
            manager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        }
        return false;
    }

    /**
     * 返回键实现，可以回退到name，但不包括本身
     *
     * @param name
     */
    public boolean backOfNoInclusive(String name) {
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return false;
        }
        int count = manager.getBackStackEntryCount();
        if (count > 1) {
            // Flag 0 keeps the named entry: with A then B on the stack, backOfNoInclusive("A")
            // pops only B.
            manager.popBackStack(name, 0);
            return true;
        }
        return false;
    }

    public void backOfFinish() {
        FragmentManager manager = getFragmentManager();
        int count = manager.getBackStackEntryCount();
        // At one entry or none, the host activity is finished instead of popping.
        if (count > 1) {
            manager.popBackStack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * 添加子Fragment
     *
     * @param fragment
     * @param resId
     */
    public void addChildFragment(Fragment fragment, int resId) {
        // resId must be a container inside this fragment's view; nothing is added to the back
        // stack, so back does not undo this add.
        FragmentManager manager = this.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(resId, fragment);
        // Commits even after the host has saved its state; such a change is not part of the saved
        // state and can be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 添加Fragment并且带动画
     *
     * @param fragment
     * @param resId
     */
    public void addChildFragmentAnim(Fragment fragment, int resId, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        FragmentManager manager = this.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Custom animations apply to the operations added after them, so they are set before add.
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        transaction.add(resId, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 删除Fragment
     *
     * @param fragment
     */
    public void removeChildFragment(Fragment fragment) {
        FragmentManager manager = this.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 替换子Fragment
     *
     * @param fragment
     * @param resId
     */
    public void replaceChildFragment(Fragment fragment, int resId) {
        FragmentManager manager = this.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(resId, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 替换Fragment并把切换的Fragment加入到回退栈中
     *
     * @param fragment
     * @param resId
     * @param tag
     */
    public void replaceChildFragment(Fragment fragment, int resId, String tag) {
        FragmentManager manager = this.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(resId, fragment, tag);
        // The tag names both the fragment and its back-stack entry, so it can be found by tag and
        // popped by name from the child manager.
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 替换Fragment并且设置动画
     *
     * @param fragment
     * @param resId
     * @param tag
     * @param enterAnim
     * @param exitAnim
     * @param popEnterAnim
     * @param popExitAnim
     */
    public void replaceChildFragmentAnim(Fragment fragment, int resId, String tag, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        FragmentManager manager = this.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        transaction.replace(resId, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 替换子Fragment 并设置动画
     *
     * @param fragment
     * @param resId
     */
    public void replaceChildFragmentAnim(Fragment fragment, int resId, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        FragmentManager manager = this.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        transaction.replace(resId, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 替换Fragment
     *
     * @param fragment 要替换的Fragment
     * @param resId    被替换的Layout id
     */
    public void replaceFragment(Fragment fragment, int resId) {
        // Uses the manager that holds this fragment, so resId is a container in the parent, and
        // this fragment can itself be the one replaced.
        FragmentManager manager = this.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(resId, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * @param newFragment newFragment：将要替换的新的Fragment；
     * @param resId       resId：被替换的Layout的id；
     * @param tag         tag：用来将当前Fragment重新设置标签，通过这个标签可以找到该Fragment；
     */
    public void replaceFragment(Fragment newFragment, int resId, String tag) {
        FragmentManager manager = this.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(resId, newFragment, tag);
        // Adding the entry under the tag lets backOfInclusive(tag) or backOfNoInclusive(tag) pop
        // back to this replacement.
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 替换Fragment
     *
     * @param newFragment  替换的Fragment
     * @param resId        被替换的Layout的id
     * @param enterAnim
     * @param exitAnim
     * @param popEnterAnim
     * @param popExitAnim
     */
    public void replaceFragmentAnim(Fragment newFragment, int resId, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        FragmentManager manager = this.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Set before replace so the four animations apply to it, including the pop pair when the
        // stack is later popped.
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        transaction.replace(resId, newFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * @param newFragment newFragment：将要替换的新的Fragment；
     * @param resId       resId：被替换的Layout的id；
     * @param tag         tag：用来将当前Fragment重新设置标签，通过这个标签可以找到该Fragment；
     * @param enterAnim
     * @param exitAnim
     * @param popEnterAnim
     * @param popExitAnim
     */
    public void replaceFragmentAnim(Fragment newFragment, int resId, String tag, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        FragmentManager manager = this.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        transaction.replace(resId, newFragment, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }


    protected void showToast(String text) {
        ToastUtil.showShortToast(text);
    }

    protected void showToast(int id) {
        ToastUtil.showShortToast(id);
    }
}
