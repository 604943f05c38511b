// Stand-in for EditSpinner (com.reginald:editspinner), which no registry here serves: a text field with a
// drop-down arrow; tapping the arrow lists the adapter's items and picking one puts it in the field.
package com.reginald.editspinner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ListAdapter
import android.widget.ListPopupWindow
import androidx.appcompat.widget.AppCompatEditText

class EditSpinner(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private val popup = ListPopupWindow(context)

    @set:JvmName("setAdapterProperty")
    var adapter: ListAdapter? = null
        set(value) {
            field = value
            popup.setAdapter(value)
        }

    init {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0)
        popup.anchorView = this
        popup.isModal = true
        popup.setOnItemClickListener { _, _, position, _ ->
            setText(adapter!!.getItem(position).toString())
            setSelection(length())
            popup.dismiss()
        }
    }

    fun setAdapter(adapter: ListAdapter?) {
        this.adapter = adapter
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && adapter != null && event.x >= width - totalPaddingRight) {
            popup.show()
            return true
        }
        return super.onTouchEvent(event)
    }
}
