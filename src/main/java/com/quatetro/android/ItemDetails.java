/*
 * Shows one element of a list at a time inside a ViewSwitcher and lets the user step to the
 * neighbouring elements with slide animations. onCreate reads the list, the start index, the view
 * class and the role from the starting Intent's extras. Without a role it sends the user to Login
 * and finishes. Otherwise the switcher asks makeView for its child views, which are built by
 * reflection from the supplied class, and the visible child is bound to the start item. goTo
 * rebinds the hidden child to the new item and swaps it in, and onAnimationEnd tells the incoming
 * view that its slide has ended.
 */
package com.quatetro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.quatetro.android.data.LoginResp;
import com.quatetro.android.services.ServiceHelper;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Activité de navigation entre les différents éléments d'une liste.
 */
public class ItemDetails<E> extends Activity implements ViewSwitcher.ViewFactory, Animation.AnimationListener {

    /**
     * onCreate reads all four keys from the starting Intent, and the list and view class must be
     * present for the switcher to be built.
     */
    public static final String EXTRA_VIEW = "view";
    public static final String EXTRA_ROLE = "role";
    /**
     * The value is cast to List<E>, so its elements must match the item type that the view class's
     * constructor accepts.
     */
    public static final String EXTRA_ITEMS_LIST = "items";
    public static final String EXTRA_ITEMS_INDEX = "index";
    
    private LoginResp.Role role;
    private List<E> items;
    /**
     * Position in items of the element on screen; goTo only ever sets it to a value from 0 to
     * items.size() - 1.
     */
    private int currentIndex;
    @SuppressWarnings("rawtypes")
    private Class viewClass;
    
    private ViewSwitcher mSwitcher;

    /**
     * Slide pair used for negative increments; only the two in-animations get this activity as
     * their listener.
     */
    private Animation mInAnimationPast;

    private Animation mOutAnimationPast;

    private Animation mInAnimationFuture;

    private Animation mOutAnimationFuture;
    
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceHelper.setCurrentActivity(this);
        
        // getInt returns 0 when the index extra is absent, so the first element is shown by
        // default.
        this.items = (List<E>)getIntent().getExtras().get(EXTRA_ITEMS_LIST);
        this.currentIndex = getIntent().getExtras().getInt(EXTRA_ITEMS_INDEX);
        this.viewClass =  (Class)getIntent().getExtras().getSerializable(EXTRA_VIEW);
        this.role = (LoginResp.Role) getIntent().getExtras().getSerializable(EXTRA_ROLE);
        
        
        // The layout must be set before findViewById can find the switcher below.
        setContentView(R.layout.item_details);
        
        this.role = (LoginResp.Role)getIntent().getExtras().get(EXTRA_ROLE);
        // Without a role no details view is built; the user is sent to Login and this activity
        // closes.
        if (this.role == null) {
    		Intent loginIntent = new Intent(this, Login.class);
    		this.startActivity(loginIntent);
    		this.finish();
	    } else {
	        mSwitcher = (ViewSwitcher) findViewById(R.id.switcher);
	        // setFactory makes the switcher call makeView for its children right away, so
	        // viewClass, items and currentIndex must already be set at this point.
	        mSwitcher.setFactory(this);
	        mSwitcher.getCurrentView().requestFocus();
	        // makeView built every child with a null item, so the visible child is bound to the
	        // start element here.
	        ItemDetailsView<E> detailsView = (ItemDetailsView<E>) mSwitcher.getCurrentView();
	        detailsView.setItem(items.get(currentIndex));
	      
	        // Previous animations
	        mInAnimationPast = AnimationUtils.loadAnimation(this,
	                R.anim.slide_right_in);
	        mOutAnimationPast = AnimationUtils.loadAnimation(this,
	                R.anim.slide_right_out);
	        
	        // Next animations
	        mInAnimationFuture = AnimationUtils.loadAnimation(this,
	                R.anim.slide_left_in);
	        mOutAnimationFuture = AnimationUtils.loadAnimation(this,
	                R.anim.slide_left_out);
	 
	        // Listen for the slide in to finish
	        mInAnimationPast.setAnimationListener(this);
	        // Only the in-animations report back, so onAnimationEnd runs once per transition, when
	        // the incoming view has finished sliding in.
	        mInAnimationFuture.setAnimationListener(this);
	    }
    }
    
    /**
     * Shows the item at the current index plus the given increment.
     * 
     * @param increment offset from the current index
     * @param animate whether to slide the views
     */
    public void goTo(int increment, boolean animate) {
	   	 // We enforce bounds on our gotos
	   	 int nextIndex = this.currentIndex + increment;
	   	 // Out-of-range moves are ignored: at index 0 an increment of -1 gives -1, and nothing
	   	 // changes; the same happens past the last element.
	   	 if (nextIndex < 0 || nextIndex >= items.size()) {
	   	     return;
	   	 }
	   	 
	   	 // To swipe
	   	 if (animate) {
	   		 // A negative increment slides with the "past" pair and any other increment with the
	   		 // "future" pair. When animate is false the switcher keeps whichever animations were
	   		 // last set on it.
	   		 if (increment < 0) {
	   			 mSwitcher.setInAnimation(mInAnimationPast);
	        	 mSwitcher.setOutAnimation(mOutAnimationPast);
	   		 } else {
	   			mSwitcher.setInAnimation(mInAnimationFuture);
	        	mSwitcher.setOutAnimation(mOutAnimationFuture);
	   		 }
	   	 }
    	 
    	 // The hidden child is rebound before showNext brings it on screen, so the outgoing view
    	 // keeps its old item while it slides out.
    	 ItemDetailsView<E> detailsView = (ItemDetailsView<E>) mSwitcher.getNextView();
	   	 this.currentIndex = nextIndex;
	   	 detailsView.setItem(items.get(this.currentIndex));
	   	 
	   	 // Called before showNext, so the view is told about the slide before the transition
	   	 // starts.
	   	 detailsView.animationStarted();
	   	 
	   	 mSwitcher.showNext();
	   	 detailsView.requestFocus();
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		// After showNext the incoming view is the switcher's current view, so this reaches the
		// view that has just slid in.
		ItemDetailsView<E> detailsView = (ItemDetailsView<E>) mSwitcher.getCurrentView();
		detailsView.animationFinished();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public View makeView() {
		// The constructor is looked up with the exact runtime class of the current item. For
		// example, if items holds Foo objects, viewClass needs a public constructor taking
		// (ItemDetails, Foo, LoginResp.Role), because getConstructor matches parameter types
		// exactly.
		View detailsView;
		try {
			@SuppressWarnings("rawtypes")
			Constructor viewConstructor = viewClass.getConstructor(ItemDetails.class, items.get(currentIndex).getClass(), LoginResp.Role.class);
			// A null item is passed, so the ItemDetailsView constructor skips init; the real item
			// is bound later through setItem.
			detailsView = (View) viewConstructor.newInstance(this, null, this.role);
		    detailsView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
		    		 FrameLayout.LayoutParams.FILL_PARENT));
		} catch (Exception e) {
			 // Any reflection failure is logged, and null is handed back to the switcher.
			 Log.e("ItemDetails", "error while making view", e);
			 detailsView = null;
		}

	    return detailsView;
	}
    
}
