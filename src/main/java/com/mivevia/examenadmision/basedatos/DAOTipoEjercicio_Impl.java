/*
 * Stores and lists exercise types in TblTipoEjercicio, the table that result queries join against
 * to get the type text. Inserts go through one adapter built in the constructor, each in its own
 * transaction. The reader maps every row of the table into a TblTipoEjercicio, closing the cursor
 * and releasing the query in finally.
 */
package com.mivevia.examenadmision.basedatos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DAOTipoEjercicio_Impl implements DAOTipoEjercicio {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<TblTipoEjercicio> insertionAdapterTblTipoEjercicio;

    public DAOTipoEjercicio_Impl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapterTblTipoEjercicio = new EntityInsertionAdapter<TblTipoEjercicio>(__db) {
            @Override
            public String createQuery() {
                // No nullif is applied here, so the caller's idTipoEjercicio is stored as given,
                // even 0. Inserting an id that already exists replaces that row's name when the
                // column is a key, which keeps the joins in the result queries pointing at a
                // single type row.
                return "INSERT OR REPLACE INTO `TblTipoEjercicio` (`idTipoEjercicio`,`tipoEjercicio`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TblTipoEjercicio value) {
                // Position 1 is the id and position 2 is the name, matching the column list in
                // createQuery.
                stmt.bindLong(1, value.getIdTipoEjercicio());
                if (value.getTipoEjercicio() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTipoEjercicio());
                }
            }
        };
    }

    @Override
    public void agregarTipoEjercicio(final TblTipoEjercicio modelTblTipoEjercicio) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapterTblTipoEjercicio.insert(modelTblTipoEjercicio);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<TblTipoEjercicio> obtenerTodo() {
        // There is no ORDER BY, so callers get rows in whatever order SQLite returns them, and an
        // empty table gives an empty list.
        final String _sql = "SELECT * FROM TblTipoEjercicio";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Indexes are resolved by name once before the loop; a missing column throws here
            // rather than during the loop.
            final int _cursorIndexOfIdTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "idTipoEjercicio");
            final int _cursorIndexOfTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoEjercicio");
            final List<TblTipoEjercicio> _result = new ArrayList<TblTipoEjercicio>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TblTipoEjercicio _item;
                _item = new TblTipoEjercicio();
                final int _tmpIdTipoEjercicio;
                _tmpIdTipoEjercicio = _cursor.getInt(_cursorIndexOfIdTipoEjercicio);
                _item.setIdTipoEjercicio(_tmpIdTipoEjercicio);
                final String _tmpTipoEjercicio;
                _tmpTipoEjercicio = _cursor.getString(_cursorIndexOfTipoEjercicio);
                _item.setTipoEjercicio(_tmpTipoEjercicio);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
