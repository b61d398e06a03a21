/*
 * Writes OverlayAdEntity objects to ObjectBox. put sends the date string and the time, maxInDay
 * and numberInDay numbers, each with its property id from OverlayAdEntity_, in one native collect
 * call. It then stores the returned id on the entity. OverlayAdEntity_ hands out Factory to create
 * a cursor per transaction.
 */
package org.lanbenia.android.data.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * CURSOR class - You should not need to care about this.
 * <p>
 * Used internally to read and write entities efficiently.
 */
@SuppressWarnings("all")
public final class OverlayAdEntityCursor extends Cursor<OverlayAdEntity> {
    private final static OverlayAdEntity_.OverlayAdEntityIdGetter ID_GETTER = OverlayAdEntity_.__ID_GETTER;

    private final static int __ID_time = OverlayAdEntity_.time.id;
    private final static int __ID_date = OverlayAdEntity_.date.id;
    private final static int __ID_maxInDay = OverlayAdEntity_.maxInDay.id;
    private final static int __ID_numberInDay = OverlayAdEntity_.numberInDay.id;

    public OverlayAdEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OverlayAdEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(OverlayAdEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * PUT - Inserts or updates data.
     *
     * @return the entity's ID
     */
    @Override
    public final long put(OverlayAdEntity entity) {
        String date = entity.getDate();
        // Only date can be null, so it alone gets the id-0 skip.
        int __id1 = date != null ? __ID_date : 0;

        // time, maxInDay and numberInDay pass their real ids every time, so every put writes them,
        // zero values included. They fill the three long slots, with the ints widened to long; a
        // maxInDay of 3 is sent as 3L.
        long __assignedId =
                collect313311(cursor, entity.getId(), 3, __id1, date, 0, null, 0, null, 0, null, __ID_time,
                              entity.getTime(), __ID_maxInDay, entity.getMaxInDay(), __ID_numberInDay,
                              entity.getNumberInDay(), 0, 0, 0, 0, 0, 0, 0, 0.0F, 0,
                              0.0);
        // The returned id is copied back so a later put of the same object updates its record.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<OverlayAdEntity> {
        @Override
        public Cursor<OverlayAdEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OverlayAdEntityCursor(tx, cursor, boxStore);
        }
    }

}
