// Stand-in for LitePal 2 (org.litepal.LitePal): a small object store on android.database.sqlite. One table per model
// class (a LitePalSupport subclass), named after the class, with an auto "id" column and one column per non-static
// field of type String, long, int, boolean or double. The models listed in assets/litepal.xml
// (<list><mapping class="..."/></list>, database name from <dbname value="..."/>) get their tables when the store is
// opened; any other model gets its table on first use. Conditions are an SQL where clause ("text=?") and its arguments.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase db;
    private static final Set<Class<?>> tables = new HashSet<>();
    private static Field rowId;

    /** Sets the context whose database is used; the store is (re)opened on the next use. */
    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (db != null) {
            db.close();
            db = null;
        }
        tables.clear();
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, new String[0]);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length == 0 ? null : conditions[0];
        return database(modelClass).delete(table(modelClass), where, args(conditions));
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions) {
        String where = conditions.length == 0 ? null : conditions[0];
        List<T> result = new ArrayList<>();
        // Rows come back ordered by id, for findAll() and for where(...).find() alike, whereas
        // LitePal adds no ORDER BY unless order() is called.
        Cursor c = database(modelClass).query(table(modelClass), null, where, args(conditions), null, null, "id");
        try {
            // A model must declare a no-argument constructor, or reading its rows fails with
            // IllegalStateException; LitePal can also build a model through a constructor that
            // takes parameters.
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                T model = constructor.newInstance();
                long id = c.getLong(c.getColumnIndexOrThrow("id"));
                setRowId(model, id);
                for (Field f : allFields(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (isId(f)) {
                        setNumber(f, model, id);
                    } else if (i >= 0 && !c.isNull(i)) {
                        Class<?> t = f.getType();
                        if (t == String.class) {
                            f.set(model, c.getString(i));
                        } else if (t == boolean.class) {
                            f.setBoolean(model, c.getInt(i) != 0);
                        } else if (t == double.class) {
                            f.setDouble(model, c.getDouble(i));
                        } else {
                            setNumber(f, model, c.getLong(i));
                        }
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal cannot build " + modelClass.getName(), e);
        } finally {
            c.close();
        }
        return result;
    }

    /** LitePalSupport.save(): inserts the model's row, or updates it when the model was saved or read before. */
    public static synchronized boolean store(LitePalSupport model) {
        Class<?> modelClass = model.getClass();
        ContentValues values = new ContentValues();
        try {
            for (Field f : allFields(modelClass)) {
                if (isId(f)) {
                    continue;
                }
                Object v = f.get(model);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Double) {
                    values.put(f.getName(), (Double) v);
                } else if (v instanceof String) {
                    values.put(f.getName(), (String) v);
                } else {
                    values.put(f.getName(), ((Number) v).longValue());
                }
            }
            SQLiteDatabase database = database(modelClass);
            long id = rowId(model);
            if (id > 0 && database.update(table(modelClass), values, "id=?", new String[]{String.valueOf(id)}) > 0) {
                return true;
            }
            id = database.insert(table(modelClass), null, values);
            if (id <= 0) {
                return false;
            }
            setRowId(model, id);
            for (Field f : allFields(modelClass)) {
                if (isId(f)) {
                    setNumber(f, model, id);
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** LitePalSupport.delete(): deletes the model's row; returns the number of rows deleted. */
    public static synchronized int remove(LitePalSupport model) {
        long id = rowId(model);
        if (id <= 0) {
            return 0;
        }
        int n = database(model.getClass()).delete(table(model.getClass()), "id=?", new String[]{String.valueOf(id)});
        setRowId(model, 0);
        return n;
    }

    /** LitePalSupport's private row id. */
    private static Field rowIdField() {
        if (rowId == null) {
            try {
                rowId = LitePalSupport.class.getDeclaredField("baseObjId");
                rowId.setAccessible(true);
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException(e);
            }
        }
        return rowId;
    }

    private static long rowId(Object model) {
        try {
            return rowIdField().getLong(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setRowId(Object model, long id) {
        try {
            rowIdField().setLong(model, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase("id") && (f.getType() == long.class || f.getType() == int.class);
    }

    private static void setNumber(Field f, Object model, long value) throws IllegalAccessException {
        if (f.getType() == int.class) {
            f.setInt(model, (int) value);
        } else {
            f.setLong(model, value);
        }
    }

    /** The stored fields: non-static, non-transient fields of the supported types, from the class up to LitePalSupport. */
    private static List<Field> allFields(Class<?> modelClass) {
        // Only String, long, int, boolean and double fields get a column and are saved or read
        // back here; LitePal also maps types such as float, short, char, Date and byte[], so
        // fields of those types are silently dropped by this stub.
        List<Field> fields = new ArrayList<>();
        for (Class<?> k = modelClass; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                        && (t == String.class || t == long.class || t == int.class || t == boolean.class || t == double.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /** Opens the store on first use (making the tables of litepal.xml) and makes sure the model's table exists. */
    private static SQLiteDatabase database(Class<?> modelClass) {
        if (db == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            }
            String name = "litepal";
            List<String> mapped = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser p = Xml.newPullParser();
                p.setInput(in, "UTF-8");
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e == XmlPullParser.START_TAG && "dbname".equals(p.getName())) {
                        name = p.getAttributeValue(null, "value");
                    } else if (e == XmlPullParser.START_TAG && "mapping".equals(p.getName())) {
                        mapped.add(p.getAttributeValue(null, "class"));
                    }
                }
            } catch (FileNotFoundException e) {
                // no litepal.xml: tables are made on first use
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/litepal.xml", e);
            }
            db = context.openOrCreateDatabase(name.endsWith(".db") ? name : name + ".db", Context.MODE_PRIVATE, null);
            for (String className : mapped) {
                try {
                    createTable(Class.forName(className));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class " + className, e);
                }
            }
        }
        createTable(modelClass);
        return db;
    }

    private static void createTable(Class<?> modelClass) {
        if (!tables.add(modelClass)) {
            return;
        }
        // The version in litepal.xml is never read, and an existing table is never altered, so a
        // field added to a model later gets no column and reads back as its default; LitePal adds
        // such columns when the version in litepal.xml is raised.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : allFields(modelClass)) {
            if (isId(f)) {
                continue;
            }
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT" : t == double.class ? " REAL" : " INTEGER");
        }
        db.execSQL(sql.append(")").toString());
    }
}
