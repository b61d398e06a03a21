/*
 * Holds the metadata that ObjectBox and OverlayAdEntityCursor read for OverlayAdEntity: its name,
 * entity id 4, five Property handles, the id getter and the cursor factory. MyObjectBox registers
 * __INSTANCE with the store builder. Every interface method returns one of the static fields.
 */
package org.lanbenia.android.data.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ENTITY CLASS - You should not need to care about this.
 * <p>
 * Properties for referencing a query and creating query conditions, e.g.:
 * {@code box.query().equal(OverlayAdEntity_.property, value).build()}
 */
@SuppressWarnings("ALL")
public final class OverlayAdEntity_ implements EntityInfo<OverlayAdEntity> {
    public static final String __DB_NAME = "OverlayAdEntity";

    /**
     * Must equal the entity id 4 given for OverlayAdEntity in the MyObjectBox model.
     */
    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "OverlayAdEntity";

    public static final Class<OverlayAdEntity> __ENTITY_CLASS = OverlayAdEntity.class;

    public static final CursorFactory<OverlayAdEntity> __CURSOR_FACTORY = new OverlayAdEntityCursor.Factory();

    static final OverlayAdEntityIdGetter __ID_GETTER = new OverlayAdEntityIdGetter();

    /**
     * Placed before the Property fields because they take __INSTANCE as their owner and static
     * fields initialise in source order.
     */
    public final static OverlayAdEntity_ __INSTANCE = new OverlayAdEntity_();

    /**
     * Ordinal 0 and model id 1; the true argument marks this as the id property.
     */
    public final static Property<OverlayAdEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Here each model id is the ordinal plus one: time goes from ordinal 1 to id 2, up to
     * numberInDay with ordinal 4 and id 5. These ids must match the ones in MyObjectBox.
     */
    public final static Property<OverlayAdEntity> time = new Property<>(__INSTANCE, 1, 2, long.class, "time");

    public final static Property<OverlayAdEntity> date = new Property<>(__INSTANCE, 2, 3, String.class, "date");

    /**
     * This is a primitive int, so OverlayAdEntityCursor writes it with no null check.
     */
    public final static Property<OverlayAdEntity> maxInDay = new Property<>(__INSTANCE, 3, 4, int.class,
                                                                            "maxInDay");

    public final static Property<OverlayAdEntity> numberInDay = new Property<>(__INSTANCE, 4, 5, int.class,
                                                                               "numberInDay");

    /**
     * Entries follow the ordinals 0 through 4 in order.
     */
    @SuppressWarnings("unchecked")
    public final static Property<OverlayAdEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            time,
            date,
            maxInDay,
            numberInDay
    };

    /**
     * Same object as id; getIdProperty returns it.
     */
    public final static Property<OverlayAdEntity> __ID_PROPERTY = id;


    @Override
    public Class<OverlayAdEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<OverlayAdEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<OverlayAdEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<OverlayAdEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OverlayAdEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }


    /**
     * OverlayAdEntityCursor.getId uses this getter through its ID_GETTER field.
     */
    static final class OverlayAdEntityIdGetter implements IdGetter<OverlayAdEntity> {
        @Override
        public long getId(OverlayAdEntity object) {
            return object.getId();
        }
    }

}
