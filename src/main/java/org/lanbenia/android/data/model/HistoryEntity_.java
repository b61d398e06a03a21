/*
 * Describes HistoryEntity to ObjectBox: its name, entity id 1, the four Property handles used in
 * queries and by HistoryEntityCursor, an id getter and the cursor factory. MyObjectBox registers
 * the single __INSTANCE with the store builder. Every interface method just returns one of the
 * static fields.
 */
package org.lanbenia.android.data.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * ENTITY CLASS - You should not need to care about this.
 * <p>
 * Properties for referencing a query and creating query conditions, e.g.:
 * {@code box.query().equal(HistoryEntity_.property, value).build()}
 */
@SuppressWarnings("ALL")
public final class HistoryEntity_ implements EntityInfo<HistoryEntity> {
    public static final String __DB_NAME = "HistoryEntity";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "HistoryEntity";

    public static final Class<HistoryEntity> __ENTITY_CLASS = HistoryEntity.class;

    public static final CursorFactory<HistoryEntity> __CURSOR_FACTORY = new HistoryEntityCursor.Factory();

    static final HistoryEntityIdGetter __ID_GETTER = new HistoryEntityIdGetter();

    /**
     * Static fields initialise in source order, and each Property below takes __INSTANCE as its
     * owner. This field must therefore stay above them, or they would receive null.
     */
    public final static HistoryEntity_ __INSTANCE = new HistoryEntity_();

    /**
     * The arguments are the owner, the ordinal in __ALL_PROPERTIES, the model property id, the
     * Java type and the name; the true argument marks the id property, and the last argument is
     * the database name.
     */
    public final static Property<HistoryEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * valueCal is ordinal 1 but model id 5, and resultCal is ordinal 2 but id 6, so ordinal and id
     * cannot be used in place of each other. The id must match property("valueCal").id(5, ...) in
     * MyObjectBox.
     */
    public final static Property<HistoryEntity> valueCal = new Property<>(__INSTANCE, 1, 5, String.class,
                                                                          "valueCal");

    public final static Property<HistoryEntity> resultCal = new Property<>(__INSTANCE, 2, 6, String.class,
                                                                           "resultCal");

    public final static Property<HistoryEntity> dateCal = new Property<>(__INSTANCE, 3, 7, Date.class,
                                                                         "dateCal");

    /**
     * Entries follow the ordinals 0 to 3 given above.
     */
    @SuppressWarnings("unchecked")
    public final static Property<HistoryEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            valueCal,
            resultCal,
            dateCal
    };

    /**
     * Same object as id; getIdProperty returns it.
     */
    public final static Property<HistoryEntity> __ID_PROPERTY = id;


    @Override
    public Class<HistoryEntity> getEntityClass() {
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
    public Property<HistoryEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<HistoryEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<HistoryEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<HistoryEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }


    /**
     * Reads the id straight from the entity. HistoryEntityCursor.getId reaches it through its
     * ID_GETTER field.
     */
    static final class HistoryEntityIdGetter implements IdGetter<HistoryEntity> {
        @Override
        public long getId(HistoryEntity object) {
            return object.getId();
        }
    }

}
