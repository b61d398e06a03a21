/*
 * Holds the metadata for MoneyEntity: entity id 2, Property handles for id, currency, rate and
 * selectedState, an id getter and the cursor factory. MyObjectBox registers __INSTANCE, and
 * MoneyEntityCursor reads its property ids from here. These ids must therefore agree with the
 * model built in MyObjectBox.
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
 * {@code box.query().equal(MoneyEntity_.property, value).build()}
 */
@SuppressWarnings("ALL")
public final class MoneyEntity_ implements EntityInfo<MoneyEntity> {
    public static final String __DB_NAME = "MoneyEntity";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "MoneyEntity";

    public static final Class<MoneyEntity> __ENTITY_CLASS = MoneyEntity.class;

    public static final CursorFactory<MoneyEntity> __CURSOR_FACTORY = new MoneyEntityCursor.Factory();

    static final MoneyEntityIdGetter __ID_GETTER = new MoneyEntityIdGetter();

    /**
     * Declared ahead of the Property fields because static initialisers run top to bottom and each
     * Property takes __INSTANCE as its owner.
     */
    public final static MoneyEntity_ __INSTANCE = new MoneyEntity_();

    /**
     * The extra true argument marks this as the id property; the other properties pass only five
     * arguments.
     */
    public final static Property<MoneyEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<MoneyEntity> currency = new Property<>(__INSTANCE, 1, 2, String.class,
                                                                        "currency");

    /**
     * rate is ordinal 2 but model id 3, which matches property("rate").id(3, ...) in MyObjectBox.
     */
    public final static Property<MoneyEntity> rate = new Property<>(__INSTANCE, 2, 3, String.class, "rate");

    /**
     * This is a boxed Boolean, so the field may be null; MoneyEntityCursor then leaves it
     * unwritten.
     */
    public final static Property<MoneyEntity> selectedState = new Property<>(__INSTANCE, 3, 4, Boolean.class,
                                                                             "selectedState");

    /**
     * Entries appear in ordinal order, 0 to 3.
     */
    @SuppressWarnings("unchecked")
    public final static Property<MoneyEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            currency,
            rate,
            selectedState
    };

    public final static Property<MoneyEntity> __ID_PROPERTY = id;


    @Override
    public Class<MoneyEntity> getEntityClass() {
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
    public Property<MoneyEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MoneyEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MoneyEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MoneyEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }


    /**
     * MoneyEntityCursor.getId uses this getter through its ID_GETTER field.
     */
    static final class MoneyEntityIdGetter implements IdGetter<MoneyEntity> {
        @Override
        public long getId(MoneyEntity object) {
            return object.getId();
        }
    }

}
