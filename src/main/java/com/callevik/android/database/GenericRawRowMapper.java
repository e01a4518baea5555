package com.callevik.android.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.dao.RawRowObjectMapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.sql.SQLException;

/**
 * Maps a row of a raw query onto a new object of the given class: each selected column goes into
 * the field whose {@link DatabaseField} column name (or, without one, whose field name) matches it.
 * Columns without a matching field are skipped; fields without a selected column keep their
 * defaults.
 */
public class GenericRawRowMapper<T> implements RawRowObjectMapper<T> {

    private final Class<T> type;

    public GenericRawRowMapper(Class<T> type) {
        this.type = type;
    }

    @Override
    public T mapRow(String[] columnNames, DataType[] dataTypes, Object[] resultColumns) throws SQLException {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T row = constructor.newInstance();
            for (int i = 0; i < columnNames.length; i++) {
                Field field = findField(columnNames[i]);
                if (field != null) {
                    field.setAccessible(true);
                    field.set(row, resultColumns[i]);
                }
            }
            return row;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new SQLException("Cannot map a row to " + type.getName(), e);
        }
    }

    private Field findField(String columnName) {
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field field : k.getDeclaredFields()) {
                DatabaseField annotation = field.getAnnotation(DatabaseField.class);
                String name = annotation != null && !annotation.columnName().isEmpty()
                        ? annotation.columnName() : field.getName();
                if (name.equalsIgnoreCase(columnName)) {
                    return field;
                }
            }
        }
        return null;
    }
}
