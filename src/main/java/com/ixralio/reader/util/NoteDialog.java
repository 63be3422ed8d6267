/*
 * Shows a translucent note editor that either starts empty for a new note or shows an existing
 * note's text with a delete option. The constructor stores the mode and text. onCreate inflates
 * the layout, fills the editor and chooses which buttons appear. Save and delete report to an
 * optional NoteDialogListener and then dismiss the dialog. Without a listener, both buttons only
 * close the dialog.
 */
package com.ixralio.reader.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.ixralio.reader.R;
import com.ixralio.reader.Session;

public class NoteDialog extends Dialog {
	
	 private boolean isNewNote;
	 private String noteBody;
	 
	 private Button btnDismiss, btnSaveNote, btnDeleteNote;
	 private EditText etNote;
	 
	 private Session mSession;
	 private Context mActivity;
	 
	 private NoteDialogListener noteDialogListener;
	
	public interface NoteDialogListener {
		public void onClickCancel();
		public void onClickSave(String content);
		public void onClickDeleteNote();
	}
	 /*
	    * For an existing note (isNewNote false), noteBody is
	    * shown in the editor and the delete button is offered.
	    * */
	    public NoteDialog (Context context, final boolean isNewNote, final String noteBody) {
	        super(context, android.R.style.Theme_Translucent);
	        
	        this.mActivity = context;
	        this.noteBody = noteBody;
	        this.isNewNote = isNewNote;
	        // The back key closes the dialog, but a tap outside leaves it and its typed text in
	        // place.
	        this.setCancelable(true);
	        this.setCanceledOnTouchOutside(false);
	        // A window feature must be requested before content is set, and onCreate sets the
	        // content later, so this call comes first.
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

	        mSession = Session.getInstance();

	    }
	 
	    /** Called when the dialog is first created. */
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        View v = getLayoutInflater().inflate(R.layout.dialog_note, null);
	        setContentView(v);

	        btnDismiss = (Button) findViewById(R.id.btnDismiss);
	        btnDeleteNote = (Button) findViewById(R.id.btnDeleteNote);
	        btnSaveNote = (Button) findViewById(R.id.btnSaveNote);
	        etNote = (EditText) findViewById(R.id.etNote);
	        
	        // A new note gets a dismiss button and no delete button. An existing note gets the
	        // reverse, so the back key is its only way out without saving or deleting.
	        if (isNewNote) {
	        	btnDismiss.setVisibility(View.VISIBLE);
	        	btnDeleteNote.setVisibility(View.GONE);
	        } else {
	        	//not a new note
	        	etNote.setText(noteBody);	
	        	btnDismiss.setVisibility(View.GONE);
	        	btnDeleteNote.setVisibility(View.VISIBLE);
	        }
	        
	        // Handlers read noteDialogListener at click time, so setNoteDialogListener works any
	        // time before a button is pressed.
	        btnDeleteNote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (noteDialogListener != null) {
						noteDialogListener.onClickDeleteNote();
		        	}
					dismiss();	
				}
			});
	        
	        btnDismiss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();	
				}
			});
	        
	        btnSaveNote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (noteDialogListener != null) {
						// The text is trimmed, so an all-blank note reaches onClickSave as an
						// empty string. The listener runs before the dialog is dismissed.
						noteDialogListener.onClickSave(etNote.getText().toString().trim());
		        	}
					dismiss();	
				}
			});
	    }
	    
		public void setNoteDialogListener(NoteDialogListener listener) {
			this.noteDialogListener = listener;
		}
}
