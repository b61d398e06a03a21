/*
 * Writes MoneyEntity objects into ObjectBox. put maps the currency and rate strings and the
 * nullable selectedState flag onto property ids from MoneyEntity_ and sends them in one native
 * collect call. It then copies the resulting id onto the entity. Factory lets MoneyEntity_ supply
 * a cursor for each transaction.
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
public final class MoneyEntityCursor extends Cursor<MoneyEntity> {
    private final static MoneyEntity_.MoneyEntityIdGetter ID_GETTER = MoneyEntity_.__ID_GETTER;

    private final static int __ID_currency = MoneyEntity_.currency.id;
    private final static int __ID_rate = MoneyEntity_.rate.id;
    private final static int __ID_selectedState = MoneyEntity_.selectedState.id;

    public MoneyEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MoneyEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MoneyEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * PUT - Inserts or updates data.
     *
     * @return the entity's ID
     */
    @Override
    public final long put(MoneyEntity entity) {
        String currency = entity.getCurrency();
        // Property id 0 marks a null field, and the collect call leaves that field unwritten.
        int __id1 = currency != null ? __ID_currency : 0;
        String rate = entity.getRate();
        int __id2 = rate != null ? __ID_rate : 0;
        Boolean selectedState = entity.getSelectedState();
        int __id3 = selectedState != null ? __ID_selectedState : 0;
        // The short-circuit keeps a null selectedState from being unboxed. A non-null true is
        // stored as 1L in the first long slot, and false as 0L. Currency and rate fill the first
        // two string slots, and the third string slot is unused.
        long __assignedId =
                collect313311(cursor, entity.getId(), 3, __id1, currency, __id2, rate, 0, null, 0, null, __id3,
                              __id3 != 0 && selectedState ? 1L : 0L, 0, 0L, 0, 0L, 0, 0, 0, 0,
                              0, 0, 0, 0.0F, 0, 0.0);
        // Writing the id back makes a later put of this object update the same record.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<MoneyEntity> {
        @Override
        public Cursor<MoneyEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MoneyEntityCursor(tx, cursor, boxStore);
        }
    }

}
