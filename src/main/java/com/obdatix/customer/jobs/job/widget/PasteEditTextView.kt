/*
 * Provides an EditText that reports pastes through onPasteCallback and removes the floating copy
 * and paste menus. A paste is detected in two ways: through the paste item in
 * onTextContextMenuItem, and through keyboard commits that PromotionInputConnection matches
 * against the clipboard. Both action mode callbacks clear the menu and return false, so no
 * selection or insertion toolbar appears. The selection is collapsed to the end of the text after
 * every change. Only the Context constructor is declared, and it installs the callbacks.
 */
package com.obdatix.customer.jobs.job.widget

import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper

import androidx.appcompat.widget.AppCompatEditText

/*
* 重写粘贴，复制等动作
* */
class PasteEditTextView : AppCompatEditText {
    /**
     * Invoked for each detected paste; when null, pastes go unreported but still happen.
     */
    var onPasteCallback: OnPasteCallback? = null

    constructor(context: Context) : super(context) {
        setCustomSelectionActionModeCallback(SelectionActionModeCallback())
        // customInsertionActionModeCallback is only available from API 23, so older devices keep
        // the default insertion menu while the selection callback is set on all versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            customInsertionActionModeCallback = InsertionActionModeCallback()
        }
    }


    /**
     * Every connection handed to the keyboard is wrapped, so all text commits pass through
     * commitText below.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {
        val ic = super.onCreateInputConnection(outAttrs)
        return PromotionInputConnection(ic, true)
    }

    /**
     * With text "abc", any tap or drag leaves the cursor at 3, so no range can be selected.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // disable cursor selection
        setSelection(text?.length ?: 0)
    }

    /**
     * The callback fires before super performs the paste, so the field still holds its earlier
     * text at that moment.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            this.onPasteCallback?.let { it.onPaste() }
        }

        return super.onTextContextMenuItem(id)
    }

    inner class PromotionInputConnection(ic: InputConnection?, mutable: Boolean) :
        InputConnectionWrapper(ic, mutable) {

        override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
            // A commit longer than one character that matches the clipboard text counts as a paste.
            // onPaste fires, the whole field is replaced by the committed text, and true is returned
            // without passing the text to the wrapped connection. Other commits pass through normally.
            if (text != null && text.length > 1 && isClipboardText(text)) {
                onPasteCallback?.let { it.onPaste() }
                // With "ab" in the field and "xyz" on the clipboard, the field ends as "xyz", not
                // "abxyz".
                setText(text)
                return true
            }
            return super.commitText(text, newCursorPosition)
        }

        /**
         * Only the first clip item is compared, as text and by whole-string equality. A missing
         * clipboard service, no clip or an empty clip yields false, so the commit passes through.
         */
        private fun isClipboardText(text: CharSequence): Boolean {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clip = clipboard?.primaryClip ?: return false
            if (clip.itemCount == 0) return false
            return clip.getItemAt(0).coerceToText(context)?.toString() == text.toString()
        }
    }

    /**
     * Returning false from onCreateActionMode stops the action mode from starting, so selecting
     * text shows no cut, copy or paste toolbar.
     */
    private class SelectionActionModeCallback : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            if (menu != null) {
                menu.clear()
                return false
            } else {
                return false
            }
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            if (menu != null) {
                menu.clear()
                return false
            } else {
                return false
            }
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {}
    }

    /**
     * The same suppression for the toolbar that appears on the insertion handle.
     */
    private class InsertionActionModeCallback : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            if (menu != null) {
                menu.clear()
                return false
            } else {
                return false
            }
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            if (menu != null) {
                menu.clear()
                return false
            } else {
                return false
            }
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {}
    }

    /**
     * Implemented by the owner of the field to react to a paste from either path.
     */
    interface OnPasteCallback {
        fun onPaste()
    }
}
