/*
 * Exposes a database Cursor as a read-only List whose items are built on demand: each get moves
 * the cursor to the requested row and asks the supplied ItemFactory to turn that row into an
 * object. The size is read once at construction, so it does not follow later changes to the
 * cursor's row count. The mutating methods throw, and close releases the cursor after
 * unregistering any observer set through setDataSetObserver.
 */
package com.dalmelio.data.common;

import android.database.Cursor;
import android.database.DataSetObserver;

import java.io.Closeable;
import java.util.AbstractList;

public class LazyList<T> extends AbstractList<T> implements Closeable {

    private final Cursor cursor;
    private final ItemFactory<T> creator;
    /**
     * Cached from getCount when the list is built; a null cursor gives 0, and the value never
     * changes afterwards.
     */
    private int size;

    private DataSetObserver _observer;
    public LazyList(Cursor cursor, ItemFactory<T> creator) {
        this.cursor = cursor;
        this.creator = creator;
        size = cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public T get(int position) {
        return loadEntity(position);
    }

    private T loadEntity(int position) {
        // An index outside 0..count-1 makes moveToPosition return false, and a null cursor also
        // fails here, so both surface as a RuntimeException rather than IndexOutOfBoundsException.
        final boolean moved = cursor != null && cursor.moveToPosition(position);
        if (!moved) {
            throw new RuntimeException("Could not move to cursor location " + position);
        }
        // The row is read again on every call, so nothing is cached between two gets of the same
        // position.
        T e = creator.create(cursor);
        if (e == null) {
            throw new RuntimeException(
                    "Loading of entity failed (null) at position " + position);
        }
        return e;
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public T remove(int location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public T set(int location, T object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void close() {
        if (cursor != null) {
            if (_observer != null) {
                cursor.unregisterDataSetObserver(_observer);
            }
            cursor.close();
        }
    }

    /**
     * Only one observer is registered at a time: the previous one is removed first, and passing
     * null just removes it. With a null cursor the call does nothing.
     */
    public void setDataSetObserver(DataSetObserver observer) {
        if (cursor != null) {
            if (_observer != null) {
                cursor.unregisterDataSetObserver(_observer);
            }
            _observer = observer;
            if (observer != null) {
                cursor.registerDataSetObserver(observer);
            }
        }
    }

    public interface ItemFactory<T>
    {
        T create(Cursor cursor);
    }
}
