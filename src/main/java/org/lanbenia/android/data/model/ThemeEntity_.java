/*
 * Describes the ThemeEntity type to the ObjectBox database: its names, entity id, seven typed
 * properties, the cursor factory, and how to read an object's id. Boxes and queries reach this
 * metadata through the static fields, and each getter returns one of these shared static values.
 */
package org.lanbenia.android.data.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ThemeEntity_ implements EntityInfo<ThemeEntity> {

    public static final String __DB_NAME = "ThemeEntity";
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "ThemeEntity";
    public static final Class<ThemeEntity> __ENTITY_CLASS = ThemeEntity.class;
    public static final CursorFactory<ThemeEntity> __CURSOR_FACTORY = new ThemeEntityCursor.Factory();
    static final ThemeEntityIdGetter __ID_GETTER = new ThemeEntityIdGetter();
    /**
     * Must be initialized before the Property fields below, because static initializers run top to
     * bottom and each Property receives this instance; declared later, they would receive null.
     */
    public static final ThemeEntity_ __INSTANCE = new ThemeEntity_();
    /**
     * Arguments are owner, ordinal, property id, Java type and name; the true flag marks this as
     * the id property.
     */
    public static final Property<ThemeEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<ThemeEntity> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    public static final Property<ThemeEntity> tagName = new Property<>(__INSTANCE, 2, 3, String.class, "tagName");
    public static final Property<ThemeEntity> money = new Property<>(__INSTANCE, 3, 4, String.class, "money");
    /**
     * Boxed Integer and Boolean types can hold null, unlike the primitive long id.
     */
    public static final Property<ThemeEntity> imageSource = new Property<>(__INSTANCE, 4, 5, Integer.class, "imageSource");
    public static final Property<ThemeEntity> point = new Property<>(__INSTANCE, 5, 6, Integer.class, "point");
    public static final Property<ThemeEntity> unlockState = new Property<>(__INSTANCE, 6, 7, Boolean.class, "unlockState");
    /**
     * Listed in ordinal order 0 to 6, so each property's index here equals its ordinal.
     */
    public static final Property<ThemeEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            tagName,
            money,
            imageSource,
            point,
            unlockState
    };
    public static final Property<ThemeEntity> __ID_PROPERTY = id;

    @Override
    public Class<ThemeEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Literal has to stay equal to __ENTITY_NAME.
        return "ThemeEntity";
    }

    @Override
    public Property<ThemeEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ThemeEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ThemeEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ThemeEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // Literal has to stay equal to __DB_NAME.
        return "ThemeEntity";
    }

    @Override
    public int getEntityId() {
        // Literal has to stay equal to __ENTITY_ID.
        return 3;
    }

    static final class ThemeEntityIdGetter implements IdGetter<ThemeEntity> {
        @Override
        public long getId(ThemeEntity object) {
            // A null object throws NullPointerException here.
            return object.getId();
        }
    }
}
