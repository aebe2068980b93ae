/*
 * Toggles an EditText between masked and plain text when a touch is released over its right-hand
 * compound drawable, keeping the cursor at the end.
 */
package com.norlelor.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ShowPasswordUtils {
	private boolean isClicked=false;
	public void showPassword(final EditText editText){
		
		editText.setOnTouchListener(new View.OnTouchListener() {

			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				 if (event.getAction() == MotionEvent.ACTION_UP) {
			            
		            // Index 2 is the right drawable; the tap counts when its X lies within that
		            // drawable's width of the view's right edge.
		            if (event.getRawX() >= editText.getRight() - editText.getCompoundDrawables()[2].getBounds().width()) {
		            	
		            	if(!isClicked){
		            		isClicked=true;
		            		editText.setTransformationMethod(null);
		            		editText.setSelection(editText.length());
		            	} else {
		            		isClicked=false;
		            		editText.setTransformationMethod(new PasswordTransformationMethod());
		            		editText.setSelection(editText.length());
		            	}
		            		
		            }
		        }
				
		        // Returning false leaves the event to the EditText, so its normal focus and cursor
		        // handling still run.
		        return false;
		    }
		});
	}
	
}
