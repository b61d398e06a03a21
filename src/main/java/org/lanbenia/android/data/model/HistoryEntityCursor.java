/*
 * Writes HistoryEntity objects into an ObjectBox store. put reads each field, pairs it with its
 * property id from HistoryEntity_ and passes everything to the native collect call in one go. It
 * then copies the returned id onto the entity. HistoryEntity_ exposes the nested Factory so the
 * store can create a cursor for each transaction.
 */
package org.lanbenia.android.data.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * CURSOR class - You should not need to care about this.
 * <p>
 * Used internally to read and write entities efficiently.
 */
@SuppressWarnings("all")
public final class HistoryEntityCursor extends Cursor<HistoryEntity> {
    private final static HistoryEntity_.HistoryEntityIdGetter ID_GETTER = HistoryEntity_.__ID_GETTER;

    /**
     * These ids are read from the HistoryEntity_ properties, so they match the model in
     * MyObjectBox: valueCal 5, resultCal 6, dateCal 7.
     */
    private final static int __ID_valueCal = HistoryEntity_.valueCal.id;
    private final static int __ID_resultCal = HistoryEntity_.resultCal.id;
    private final static int __ID_dateCal = HistoryEntity_.dateCal.id;

    public HistoryEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HistoryEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(HistoryEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * PUT - Inserts or updates data.
     *
     * @return the entity's ID
     */
    @Override
    public final long put(HistoryEntity entity) {
        String valueCal = entity.getValueCal();
        // A null field gets property id 0, and the collect call then leaves that slot unwritten.
        int __id1 = valueCal != null ? __ID_valueCal : 0;
        String resultCal = entity.getResultCal();
        int __id2 = resultCal != null ? __ID_resultCal : 0;
        Date dateCal = entity.getDateCal();
        int __id3 = dateCal != null ? __ID_dateCal : 0;
        // The slots are three strings, one byte array, three longs, three ints, a float and a
        // double. The date takes the first long slot as milliseconds since the epoch, so a Date
        // 1000 ms past the epoch is sent as 1000L.
        long __assignedId =
                collect313311(cursor, entity.getId(), 3, __id1, valueCal, __id2, resultCal, 0, null, 0, null, __id3,
                              __id3 != 0 ? dateCal.getTime() : 0L, 0, 0L, 0, 0L, 0, 0, 0, 0,
                              0, 0, 0, 0.0F, 0, 0.0);
        // Writing the id back means a later put of the same object updates its record instead of
        // adding a new one.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<HistoryEntity> {
        @Override
        public Cursor<HistoryEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HistoryEntityCursor(tx, cursor, boxStore);
        }
    }

}
