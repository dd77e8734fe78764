/*
 * Contract for editing widgets: a listener receives request codes and deletion events, and the
 * editor receives field changes by key.
 */
package com.quatetro.android.widgets;

/**
 * An editor allows to edit a value
 * 
 * 
 */
public interface Editor {

	public static interface EditorListener {
		/**
		 * Codes passed to onRequest.
		 */
		public static final int REQUEST_PICK_PHOTO = 1;
		public static final int FIELD_CHANGED = 2;

		public void onRequest(int requestCode);

		public void onDeleted(Editor editor);
	}

	public void setEditorListener(EditorListener listener);

	public void onFieldChanged(String key, String value);
}
