/*
 * Writes ThemeEntity objects into ObjectBox. put gathers three strings and three nullable boxed
 * values, and gives each null value property id 0. It passes them all in one native collect call,
 * then puts the returned id on the entity. The property ids come from ThemeEntity_, which also
 * exposes Factory so the store can create cursors.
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
public final class ThemeEntityCursor extends Cursor<ThemeEntity> {
    private final static ThemeEntity_.ThemeEntityIdGetter ID_GETTER = ThemeEntity_.__ID_GETTER;

    /**
     * Read once when the class loads; every put uses these ids.
     */
    private final static int __ID_name = ThemeEntity_.name.id;
    private final static int __ID_tagName = ThemeEntity_.tagName.id;
    private final static int __ID_money = ThemeEntity_.money.id;
    private final static int __ID_imageSource = ThemeEntity_.imageSource.id;
    private final static int __ID_point = ThemeEntity_.point.id;
    private final static int __ID_unlockState = ThemeEntity_.unlockState.id;

    public ThemeEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ThemeEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ThemeEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * PUT - Inserts or updates data.
     *
     * @return the entity's ID
     */
    @Override
    public final long put(ThemeEntity entity) {
        String name = entity.getName();
        int __id1 = name != null ? __ID_name : 0;
        String tagName = entity.getTagName();
        int __id2 = tagName != null ? __ID_tagName : 0;
        String money = entity.getMoney();
        // name, tagName and money together take all three string slots of the collect call.
        int __id3 = money != null ? __ID_money : 0;
        // imageSource and point are boxed Integers, so their null checks decide whether they are
        // written at all.
        Integer imageSource = entity.getImageSource();
        int __id4 = imageSource != null ? __ID_imageSource : 0;
        Integer point = entity.getPoint();
        int __id5 = point != null ? __ID_point : 0;
        Boolean unlockState = entity.getUnlockState();
        int __id6 = unlockState != null ? __ID_unlockState : 0;
        // The two Integers are unboxed only when their id is non-zero, then widened to long, so a
        // point of 12 is sent as 12L. unlockState becomes 1L or 0L, and the same short-circuit
        // keeps a null value from being unboxed. These three values fill the long slots, leaving
        // the int, float and double slots empty.
        long __assignedId =
                collect313311(cursor, entity.getId(), 3, __id1, name, __id2, tagName, __id3, money, 0, null, __id4,
                              __id4 != 0 ? imageSource.intValue() : 0L, __id5, __id5 != 0 ? point.intValue() : 0L, __id6,
                              __id6 != 0 && unlockState ? 1L : 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F,
                              0, 0.0);
        // Copying the id back lets a later put update the same record instead of adding a new one.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<ThemeEntity> {
        @Override
        public Cursor<ThemeEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ThemeEntityCursor(tx, cursor, boxStore);
        }
    }

}
