/*
 * Keeps a list of entities backed by one SQLite table named after the class's simple name, with an
 * autoincrement ID and one column per TableField. fill replaces the list with the table's rows,
 * remove records what was taken out, and save deletes the removed rows that have an ID and inserts
 * entities whose ID is null; entities that already have an ID are never updated.
 */
package com.mobandme.ada;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mobandme.ada.annotations.TableField;
import com.mobandme.ada.exceptions.AdaFrameworkException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Ada ORM's set (the library is not served): a list of the entities of one table,
 * named after the class, with a column for each TableField. fill reads rows into the list, and
 * save inserts the entities that were added and deletes those that were removed since.
 */
public class ObjectSet<T extends Entity> extends ArrayList<T> {
    private final Class<T> type;
    private final ObjectContext context;
    private final List<Field> fields = new ArrayList<>();
    private final List<T> removed = new ArrayList<>();

    public ObjectSet(Class<T> type, ObjectContext context) throws AdaFrameworkException {
        this.type = type;
        this.context = context;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + type.getSimpleName()
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(TableField.class)) {
                field.setAccessible(true);
                fields.add(field);
                sql.append(", ").append(column(field)).append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
        }
        try {
            context.getDatabase().execSQL(sql.append(")").toString());
        } catch (RuntimeException e) {
            throw new AdaFrameworkException(e);
        }
    }

    private static String column(Field field) {
        return field.getAnnotation(TableField.class).name();
    }

    public void fill() throws AdaFrameworkException {
        fill(null, null, null);
    }

    public void fill(String where, String[] args, String orderBy) throws AdaFrameworkException {
        clear();
        removed.clear();
        try (Cursor cursor = context.getDatabase().query(type.getSimpleName(), null, where, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                T entity = type.newInstance();
                entity.ID = cursor.getLong(cursor.getColumnIndexOrThrow("ID"));
                for (Field field : fields) {
                    int index = cursor.getColumnIndexOrThrow(column(field));
                    field.set(entity, field.getType() == String.class ? cursor.getString(index) : cursor.getInt(index));
                }
                add(entity);
            }
        } catch (Exception e) {
            throw new AdaFrameworkException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean remove(Object entity) {
        boolean found = super.remove(entity);
        if (found) {
            removed.add((T) entity);
        }
        return found;
    }

    public void save() throws AdaFrameworkException {
        SQLiteDatabase db = context.getDatabase();
        try {
            for (T entity : removed) {
                if (entity.ID != null) {
                    db.delete(type.getSimpleName(), "ID = ?", new String[]{entity.ID.toString()});
                }
            }
            removed.clear();
            for (T entity : this) {
                if (entity.ID == null) {
                    ContentValues values = new ContentValues();
                    for (Field field : fields) {
                        Object value = field.get(entity);
                        values.put(column(field), value == null ? null : value.toString());
                    }
                    entity.ID = db.insertOrThrow(type.getSimpleName(), null, values);
                }
            }
        } catch (Exception e) {
            throw new AdaFrameworkException(e);
        }
    }
}
