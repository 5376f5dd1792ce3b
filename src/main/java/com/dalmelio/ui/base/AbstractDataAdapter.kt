/*
 * Adapts a LazyList to a BaseAdapter for list views: getCount and getItem read from whichever list
 * is current, and getView inflates layoutResId when there is no recycled view, then hands the view
 * and item to the subclass's onBindView. One inner observer is registered on the current list and
 * turns its change and invalidation events into this adapter's own notifications. swapData moves
 * that registration from the old list to the new one, so only the current list drives refreshes.
 */
package com.dalmelio.ui.base

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.dalmelio.data.common.LazyList

/**
 * Adapter to bridge between LazyList objects and a Listview
 *
 */
abstract class AbstractDataAdapter<T> protected constructor(
        private var data: LazyList<T>,
        private val layoutResId: Int) : BaseAdapter() {
    /**
     * One instance is reused across swaps, so the same observer is attached to whichever list is
     * current.
     */
    private val dataSetObserver: DataSetObserver
    private var dataValid: Boolean = true

    init {
        dataSetObserver = AdapterDataSetObserver()
        this.data.setDataSetObserver(dataSetObserver)
    }

    fun swapData(newData: LazyList<T>): LazyList<T> {
        val oldData = data
        // Detaching first stops the replaced list from notifying this adapter after the swap.
        oldData.setDataSetObserver(null)
        data = newData
        //now that we've set the data, add our observer again
        data.setDataSetObserver(dataSetObserver)

        this.notifyDataSetChanged()

        return oldData
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var localConvertView = convertView
        if (localConvertView == null) {
            val context = parent.context
            val inflater = LayoutInflater.from(context)
            localConvertView = inflater.inflate(layoutResId, parent, false)
        }
        // The id comes from the position, so a recycled view is given the id of its new row on
        // every call.
        localConvertView!!.id = getIdForPosition(position)

        onBindView(localConvertView, parent.context, data.get(position))

        return localConvertView
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): T {
        return data.get(position)
    }

    override fun getItemId(position: Int): Long {
        return getIdForPosition(position).toLong()
    }

    /**
     * Example: position 0 gives 1001, position 5 gives 1006, and any negative position gives 0;
     * getItemId returns the same value as a Long.
     */
    fun getIdForPosition(position: Int): Int {
        return if (position > -1) {
            position + BASE_ID
        } else {
            0
        }
    }

    protected abstract fun onBindView(view: View, context: Context, d: T)

    //IMPLEMENTATION---------------------------------------------------------------------
    private inner class AdapterDataSetObserver : DataSetObserver() {

        override fun onChanged() {
            this@AbstractDataAdapter.dataValid = true
            notifyDataSetChanged()
        }

        override fun onInvalidated() {
            this@AbstractDataAdapter.dataValid = false
            // Data is invalid so we should reset our state
            notifyDataSetInvalidated()
        }
    }

    companion object {

        private val BASE_ID = 1001
    }
}
