/*
 * Connects the inflated account screen to an AccountClickHandler, so that taps on its tagged views
 * reach whichever handler is current. The constructor maps views into fields, creates eleven
 * numbered listeners and ends with invalidateAll, which sets the full-rebind bit 0x2.
 * executeBindings attaches the listeners only when that bit is set. setPresenter, or setVariable
 * with id 3, can replace the handler at any time without reattaching anything, because each click
 * reads the presenter field when it fires. mDirtyFlags is the state these methods share; after
 * construction it is read and written only inside synchronized blocks on the binding.
 */
package com.obrodex.scf.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.obrodex.scf.R;

/**
 * Binds the account screen layout and sends clicks on its card, eight menu views, help center and
 * service hotline to an AccountClickHandler. Each view gets a listener that carries a fixed number,
 * and _internalCallbackOnClick maps that number back to a handler call.
 */
public class FragmentMainAccountBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts, so mapBindings fills no include slots.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists the views that have an id but no binding of their own, each with its slot in the array
     * mapBindings returns. Slots 12 to 15 follow the twelve tagged views in slots 0 to 11. For
     * example, the view with id ptr_layout lands in slot 13, which the constructor casts to
     * PtrClassicFrameLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tb_title_bar, 12);
        sViewsWithIds.put(R.id.ptr_layout, 13);
        sViewsWithIds.put(R.id.sv_scroll_view, 14);
        sViewsWithIds.put(R.id.tv_balance, 15);
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    /**
     * Not exposed outside the binding; its only use here is the click listener that ends in
     * onOverviewClick.
     */
    private final android.widget.LinearLayout layoutCard;
    private final android.widget.TextView tvHelpCenter;
    private final android.widget.TextView tvServiceHotline;
    /**
     * Traced through the listener numbers, tvMenu1 to tvMenu8 call onRechargeClick,
     * onWithdrawClick, onInvestmentRecordClick, onInflowOutflowClick, onTransDetailClick,
     * onComingSoon1Click, onComingSoon2Click and onMessageClick, in that order.
     */
    private final android.widget.TextView tvMenu1;
    private final android.widget.TextView tvMenu2;
    private final android.widget.TextView tvMenu3;
    private final android.widget.TextView tvMenu4;
    private final android.widget.TextView tvMenu5;
    private final android.widget.TextView tvMenu6;
    private final android.widget.TextView tvMenu7;
    private final android.widget.TextView tvMenu8;
    public final com.obrodex.scf.widget.view.TitleBar titleBar;
    /**
     * Found by id only: the binding never writes to it or gives it a listener, so any text it
     * shows is set outside this class.
     */
    public final android.widget.TextView tvBalance;
    public final in.srain.cube.views.ptr.PtrClassicFrameLayout ptrLayout;
    public final android.widget.ScrollView scrollView;
    // variables

    private com.obrodex.scf.fragment.AccountFragment.AccountClickHandler presenter;
    // listeners
    private final android.view.View.OnClickListener clickListener10;
    /**
     * Each listener holds one fixed number and is created once in the constructor; a later full
     * rebind reattaches the same objects.
     */
    private final android.view.View.OnClickListener clickListener11;
    private final android.view.View.OnClickListener clickListener1;
    private final android.view.View.OnClickListener clickListener2;
    private final android.view.View.OnClickListener clickListener3;
    private final android.view.View.OnClickListener clickListener4;
    private final android.view.View.OnClickListener clickListener5;
    private final android.view.View.OnClickListener clickListener6;
    private final android.view.View.OnClickListener clickListener7;
    private final android.view.View.OnClickListener clickListener8;
    private final android.view.View.OnClickListener clickListener9;
    // Dirty Flag
    private long mDirtyFlags = -1L;

    /**
     * Expects a root whose tagged views still carry their binding tags, since mapBindings locates
     * slots 0 to 11 by those tags; bind checks the root tag before calling it.
     */
    public FragmentMainAccountBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The zero tells the base class there are no observable fields to watch, which is why
        // onFieldChange has nothing to report.
        super(bindingComponent, root, 0);
        // Sixteen slots: twelve tagged views plus the four id-only views from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Each tagged view has its binding tag cleared once mapped. For the root, this removes the
        // very string that bind checks, so calling bind on the same root again would throw.
        this.rootLayout.setTag(null);
        this.layoutCard = (android.widget.LinearLayout) bindings[1];
        this.layoutCard.setTag(null);
        this.tvHelpCenter = (android.widget.TextView) bindings[10];
        this.tvHelpCenter.setTag(null);
        this.tvServiceHotline = (android.widget.TextView) bindings[11];
        this.tvServiceHotline.setTag(null);
        this.tvMenu1 = (android.widget.TextView) bindings[2];
        this.tvMenu1.setTag(null);
        this.tvMenu2 = (android.widget.TextView) bindings[3];
        this.tvMenu2.setTag(null);
        this.tvMenu3 = (android.widget.TextView) bindings[4];
        this.tvMenu3.setTag(null);
        this.tvMenu4 = (android.widget.TextView) bindings[5];
        this.tvMenu4.setTag(null);
        this.tvMenu5 = (android.widget.TextView) bindings[6];
        this.tvMenu5.setTag(null);
        this.tvMenu6 = (android.widget.TextView) bindings[7];
        this.tvMenu6.setTag(null);
        this.tvMenu7 = (android.widget.TextView) bindings[8];
        this.tvMenu7.setTag(null);
        this.tvMenu8 = (android.widget.TextView) bindings[9];
        this.tvMenu8.setTag(null);
        // Id-only views keep their tags; they are only cast into fields.
        this.ptrLayout = (in.srain.cube.views.ptr.PtrClassicFrameLayout) bindings[13];
        this.scrollView = (android.widget.ScrollView) bindings[14];
        this.titleBar = (com.obrodex.scf.widget.view.TitleBar) bindings[12];
        this.tvBalance = (android.widget.TextView) bindings[15];
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        this.clickListener11 = new android.databinding.generated.callback.OnClickListener(this, 11);
        // Creation order does not matter; only the number passed to each listener decides which
        // case of _internalCallbackOnClick runs.
        this.clickListener10 = new android.databinding.generated.callback.OnClickListener(this, 10);
        this.clickListener9 = new android.databinding.generated.callback.OnClickListener(this, 9);
        this.clickListener8 = new android.databinding.generated.callback.OnClickListener(this, 8);
        this.clickListener4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.clickListener3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.clickListener6 = new android.databinding.generated.callback.OnClickListener(this, 6);
        this.clickListener5 = new android.databinding.generated.callback.OnClickListener(this, 5);
        this.clickListener2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.clickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.clickListener7 = new android.databinding.generated.callback.OnClickListener(this, 7);
        // Runs last so that every view and listener field is set before the first rebind is
        // requested, since executeBindings reads those listener fields.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with the full-rebind bit 0x2 instead of adding to them. A pending
     * 0x1 from setPresenter is dropped, which loses nothing because executeBindings acts only on
     * 0x2. The field starts at -1L, all bits set, so the binding already reports pending work
     * before this first call.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True whenever any bit is left since the last executeBindings. After setPresenter, for
     * example, mDirtyFlags holds 0x1, and this returns true until the next pass clears it, even
     * though that pass attaches nothing.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 3 is the one this binding uses for the presenter, the same number setPresenter passes to
     * notifyPropertyChanged. Any other id returns false and changes nothing; a value of the wrong
     * type for id 3 fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setPresenter((com.obrodex.scf.fragment.AccountFragment.AccountClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted, and clicks then reach no handler and do nothing. The new value takes
     * effect on the next click without any listener being reattached, since the listeners read
     * this field when they fire.
     */
    public void setPresenter(com.obrodex.scf.fragment.AccountFragment.AccountClickHandler Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Informs property-change callbacks registered on the binding that id 3 changed, before
        // the rebind is scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies the flags and resets them to zero in one locked step. A setPresenter that runs while
     * bindings are executing therefore sets fresh bits and schedules another pass instead of being
     * lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obrodex.scf.fragment.AccountFragment.AccountClickHandler presenter = this.presenter;
        // Only the full-rebind bit attaches listeners; a pass with just 0x1 does nothing here.
        if ((dirtyFlags & 0x2L) != 0) {

            // Listener numbers do not follow view order: layoutCard and tvMenu1 to tvMenu8 use 1
            // to 9, tvHelpCenter uses 10 and tvServiceHotline uses 11.
            this.layoutCard.setOnClickListener(clickListener1);
            this.tvHelpCenter.setOnClickListener(clickListener10);
            this.tvServiceHotline.setOnClickListener(clickListener11);
            this.tvMenu1.setOnClickListener(clickListener2);
            this.tvMenu2.setOnClickListener(clickListener3);
            this.tvMenu3.setOnClickListener(clickListener4);
            this.tvMenu4.setOnClickListener(clickListener5);
            this.tvMenu5.setOnClickListener(clickListener6);
            this.tvMenu6.setOnClickListener(clickListener7);
            this.tvMenu7.setOnClickListener(clickListener8);
            this.tvMenu8.setOnClickListener(clickListener9);
        }
    }
    /**
     * Accepts only a root tagged with this layout's name and index; any other tag, including none,
     * throws RuntimeException naming the tag it found.
     */
    public static FragmentMainAccountBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_main_account_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMainAccountBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Case numbers are the listener numbers from the constructor: 1 is layoutCard, 2 to 9 are
        // tvMenu1 to tvMenu8 in order, and 10 and 11 are the help center and service hotline. An
        // unknown number matches no case and does nothing.
        switch(sourceId) {
            // Cases appear in no numeric order; a switch matches by value, so their order changes
            // nothing.
            case 11: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.AccountFragment.AccountClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                // With a null presenter the call is skipped and the click is dropped without
                // error; every case below handles null the same way.
                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.onServiceHotlineClick();
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.AccountFragment.AccountClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.onHelpCenterClick();
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.AccountFragment.AccountClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.onMessageClick();
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.AccountFragment.AccountClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    // Reached from tvMenu7; this case and case 7 are the two coming-soon entries.
                    presenter.onComingSoon2Click();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.AccountFragment.AccountClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.onInvestmentRecordClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.AccountFragment.AccountClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.onWithdrawClick();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.AccountFragment.AccountClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.onTransDetailClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.AccountFragment.AccountClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.onInflowOutflowClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.AccountFragment.AccountClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.onRechargeClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.AccountFragment.AccountClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.onOverviewClick();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.AccountFragment.AccountClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    // Reached from tvMenu6; it is the last case listed, though not the highest
                    // number.
                    presenter.onComingSoon1Click();
                }
                break;
            }
        }
    }
}
