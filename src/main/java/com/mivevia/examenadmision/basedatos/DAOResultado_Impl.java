/*
 * Saves exam results in the SQLite table TblResultado through Room, and reads them back either
 * alone or joined with TblTipoEjercicio so each result carries its exercise-type text. Writes go
 * through one insertion adapter and one shared DELETE statement, both built in the constructor,
 * and each write runs in its own transaction. Reads bind their arguments into a RoomSQLiteQuery,
 * walk the cursor, and copy each row into a TblResultado or ObjResultado. Every method first calls
 * assertNotSuspendingTransaction, and each read closes its cursor and releases its query in
 * finally. Dates are written with ConvertirFecha.toTimestamp and read with ConvertirFecha.toDate,
 * so a stored date comes back correctly only while those two stay inverses.
 */
package com.mivevia.examenadmision.basedatos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mivevia.examenadmision.basedatos.utilidades.ConvertirFecha;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DAOResultado_Impl implements DAOResultado {
    /**
     * Database that every statement and transaction in this class runs against.
     */
    private final RoomDatabase db;

    /**
     * Compiles the INSERT once and binds a fresh entity into it for each row written.
     */
    private final EntityInsertionAdapter<TblResultado> insertionAdapterTblResultado;

    /**
     * One converter, shared by the write path and all readers, so dates are encoded and decoded
     * the same way.
     */
    private final ConvertirFecha __convertirFecha = new ConvertirFecha();

    /**
     * Reusable DELETE statement; each use must pair acquire with release so it can be handed out
     * again.
     */
    private final SharedSQLiteStatement preparedStmtBorrarTodo;

    public DAOResultado_Impl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapterTblResultado = new EntityInsertionAdapter<TblResultado>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE overwrites a row that conflicts on a unique key instead of
                // failing. nullif(?, 0) sends NULL instead of an id of 0, so an unsaved entity
                // with id 0 is not stored under key 0. A nonzero id such as 7 replaces the
                // existing row 7.
                return "INSERT OR REPLACE INTO `TblResultado` (`id`,`fecha`,`idTipoEjercicio`,`puntuacion`,`tiempoResolucion`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TblResultado value) {
                // Bind positions 1 to 5 follow the column order in createQuery, so adding a column
                // means shifting these indexes to match.
                stmt.bindLong(1, value.getId());
                final Long _tmp;
                // The Date is stored as a Long; a null date binds SQL NULL instead of a number.
                _tmp = __convertirFecha.toTimestamp(value.getFecha());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                stmt.bindLong(3, value.getIdTipoEjercicio());
                stmt.bindDouble(4, value.getPuntuacion());
                // The resolution time is stored as text, and a null value is kept as NULL.
                if (value.getTiempoResolucion() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTiempoResolucion());
                }
            }
        };
        this.preparedStmtBorrarTodo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so every result row is removed.
                final String _query = "DELETE FROM TblResultado";
                return _query;
            }
        };
    }

    @Override
    public void agregarResultados(final List<TblResultado> modelTblResultados) {
        // Inserts the whole list in one transaction, so either every row is written or, if one
        // insert throws, none is. An empty list commits without changing anything.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapterTblResultado.insert(modelTblResultados);
            // Must run before endTransaction; otherwise endTransaction rolls back the batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public long agregarResultado(final TblResultado modelTblResultado2) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long _result = insertionAdapterTblResultado.insertAndReturnId(modelTblResultado2);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void borrarTodo() {
        db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released only after it ends, so it
        // is never shared while it is running.
        final SupportSQLiteStatement _stmt = preparedStmtBorrarTodo.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            preparedStmtBorrarTodo.release(_stmt);
        }
    }

    @Override
    public TblResultado obtenerPorId(final int id) {
        final String _sql = "SELECT * FROM TblResultado WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        db.assertNotSuspendingTransaction();
        // false asks for the live cursor rather than a copy, and null means the query cannot be
        // cancelled.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column positions are looked up by name once; a renamed column makes this throw
            // instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
            final int _cursorIndexOfIdTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "idTipoEjercicio");
            final int _cursorIndexOfPuntuacion = CursorUtil.getColumnIndexOrThrow(_cursor, "puntuacion");
            final int _cursorIndexOfTiempoResolucion = CursorUtil.getColumnIndexOrThrow(_cursor, "tiempoResolucion");
            final TblResultado _result;
            if(_cursor.moveToFirst()) {
                _result = new TblResultado();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final Long _tmp;
                // Checked for NULL first, so a missing date reaches toDate as null rather than as
                // a number.
                if (_cursor.isNull(_cursorIndexOfFecha)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfFecha);
                }
                final Date _tmpFecha;
                _tmpFecha = __convertirFecha.toDate(_tmp);
                _result.setFecha(_tmpFecha);
                final int _tmpIdTipoEjercicio;
                _tmpIdTipoEjercicio = _cursor.getInt(_cursorIndexOfIdTipoEjercicio);
                _result.setIdTipoEjercicio(_tmpIdTipoEjercicio);
                final float _tmpPuntuacion;
                _tmpPuntuacion = _cursor.getFloat(_cursorIndexOfPuntuacion);
                _result.setPuntuacion(_tmpPuntuacion);
                final String _tmpTiempoResolucion;
                _tmpTiempoResolucion = _cursor.getString(_cursorIndexOfTiempoResolucion);
                _result.setTiempoResolucion(_tmpTiempoResolucion);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ObjResultado> obtenerTodo() {
        // The INNER JOIN drops any result whose idTipoEjercicio has no matching TblTipoEjercicio
        // row. Results are ordered by fecha, newest first. The selected columns keep their bare
        // names, such as id and tipoEjercicio, which is what the index lookups below search for.
        final String _sql = "SELECT TblResultado.id, TblResultado.fecha, TblResultado.idTipoEjercicio, TblTipoEjercicio.tipoEjercicio, TblResultado.puntuacion, TblResultado.tiempoResolucion FROM TblResultado INNER JOIN TblTipoEjercicio ON TblResultado.idTipoEjercicio = TblTipoEjercicio.idTipoEjercicio ORDER BY TblResultado.fecha DESC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
            final int _cursorIndexOfIdTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "idTipoEjercicio");
            final int _cursorIndexOfTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoEjercicio");
            final int _cursorIndexOfPuntuacion = CursorUtil.getColumnIndexOrThrow(_cursor, "puntuacion");
            final int _cursorIndexOfTiempoResolucion = CursorUtil.getColumnIndexOrThrow(_cursor, "tiempoResolucion");
            // The list is sized from the row count; with no rows it is returned empty, never null.
            final List<ObjResultado> _result = new ArrayList<ObjResultado>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ObjResultado _item;
                _item = new ObjResultado();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Long _tmpFecha;
                if (_cursor.isNull(_cursorIndexOfFecha)) {
                    _tmpFecha = null;
                } else {
                    _tmpFecha = _cursor.getLong(_cursorIndexOfFecha);
                }
                final Date _tmpFecha_1;
                _tmpFecha_1 = __convertirFecha.toDate(_tmpFecha);
                _item.setFecha(_tmpFecha_1);
                final int _tmpIdTipoEjercicio;
                _tmpIdTipoEjercicio = _cursor.getInt(_cursorIndexOfIdTipoEjercicio);
                _item.setIdTipoEjercicio(_tmpIdTipoEjercicio);
                final String _tmpTipoEjercicio;
                _tmpTipoEjercicio = _cursor.getString(_cursorIndexOfTipoEjercicio);
                _item.setTipoEjercicio(_tmpTipoEjercicio);
                // Unlike obtenerPorId, this reads the score into a boxed Float, so a NULL score
                // stays null instead of becoming a number.
                final Float _tmpPuntuacion;
                if (_cursor.isNull(_cursorIndexOfPuntuacion)) {
                    _tmpPuntuacion = null;
                } else {
                    _tmpPuntuacion = _cursor.getFloat(_cursorIndexOfPuntuacion);
                }
                _item.setPuntuacion(_tmpPuntuacion);
                final String _tmpTiempoResolucion;
                _tmpTiempoResolucion = _cursor.getString(_cursorIndexOfTiempoResolucion);
                _item.setTiempoResolucion(_tmpTiempoResolucion);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ObjResultado> obtenerResultadosPorIdTipo(final int idTipo, final int cantidad) {
        // Same join and order as obtenerTodo, filtered to one exercise type and capped by LIMIT.
        // For example, idTipo 3 with cantidad 5 gives at most the five most recent type-3 results.
        // A cantidad of 0 gives an empty list, and in SQLite a negative LIMIT means no cap.
        final String _sql = "SELECT TblResultado.id, TblResultado.fecha, TblResultado.idTipoEjercicio, TblTipoEjercicio.tipoEjercicio, TblResultado.puntuacion, TblResultado.tiempoResolucion FROM TblResultado INNER JOIN TblTipoEjercicio ON TblResultado.idTipoEjercicio = TblTipoEjercicio.idTipoEjercicio WHERE TblResultado.idTipoEjercicio = ? ORDER BY TblResultado.fecha DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The arguments are bound in placeholder order: 1 is the type filter and 2 is the row cap.
        _statement.bindLong(_argIndex, idTipo);
        _argIndex = 2;
        _statement.bindLong(_argIndex, cantidad);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
            final int _cursorIndexOfIdTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "idTipoEjercicio");
            final int _cursorIndexOfTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoEjercicio");
            final int _cursorIndexOfPuntuacion = CursorUtil.getColumnIndexOrThrow(_cursor, "puntuacion");
            final int _cursorIndexOfTiempoResolucion = CursorUtil.getColumnIndexOrThrow(_cursor, "tiempoResolucion");
            final List<ObjResultado> _result = new ArrayList<ObjResultado>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ObjResultado _item;
                _item = new ObjResultado();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Long _tmpFecha;
                if (_cursor.isNull(_cursorIndexOfFecha)) {
                    _tmpFecha = null;
                } else {
                    _tmpFecha = _cursor.getLong(_cursorIndexOfFecha);
                }
                final Date _tmpFecha_1;
                _tmpFecha_1 = __convertirFecha.toDate(_tmpFecha);
                _item.setFecha(_tmpFecha_1);
                final int _tmpIdTipoEjercicio;
                _tmpIdTipoEjercicio = _cursor.getInt(_cursorIndexOfIdTipoEjercicio);
                _item.setIdTipoEjercicio(_tmpIdTipoEjercicio);
                final String _tmpTipoEjercicio;
                _tmpTipoEjercicio = _cursor.getString(_cursorIndexOfTipoEjercicio);
                _item.setTipoEjercicio(_tmpTipoEjercicio);
                final Float _tmpPuntuacion;
                if (_cursor.isNull(_cursorIndexOfPuntuacion)) {
                    _tmpPuntuacion = null;
                } else {
                    _tmpPuntuacion = _cursor.getFloat(_cursorIndexOfPuntuacion);
                }
                _item.setPuntuacion(_tmpPuntuacion);
                final String _tmpTiempoResolucion;
                _tmpTiempoResolucion = _cursor.getString(_cursorIndexOfTiempoResolucion);
                _item.setTiempoResolucion(_tmpTiempoResolucion);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if mapping throws, so the cursor is closed and the pooled query is
            // returned.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ObjResultado> obtenerTodosResultadosPorIdTipo(final int idTipo) {
        // Like obtenerResultadosPorIdTipo without the LIMIT, so every matching result is returned,
        // newest first.
        final String _sql = "SELECT TblResultado.id, TblResultado.fecha, TblResultado.idTipoEjercicio, TblTipoEjercicio.tipoEjercicio, TblResultado.puntuacion, TblResultado.tiempoResolucion FROM TblResultado INNER JOIN TblTipoEjercicio ON TblResultado.idTipoEjercicio = TblTipoEjercicio.idTipoEjercicio WHERE TblResultado.idTipoEjercicio = ? ORDER BY TblResultado.fecha DESC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, idTipo);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
            final int _cursorIndexOfIdTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "idTipoEjercicio");
            final int _cursorIndexOfTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoEjercicio");
            final int _cursorIndexOfPuntuacion = CursorUtil.getColumnIndexOrThrow(_cursor, "puntuacion");
            final int _cursorIndexOfTiempoResolucion = CursorUtil.getColumnIndexOrThrow(_cursor, "tiempoResolucion");
            final List<ObjResultado> _result = new ArrayList<ObjResultado>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ObjResultado _item;
                _item = new ObjResultado();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Long _tmpFecha;
                if (_cursor.isNull(_cursorIndexOfFecha)) {
                    _tmpFecha = null;
                } else {
                    _tmpFecha = _cursor.getLong(_cursorIndexOfFecha);
                }
                final Date _tmpFecha_1;
                _tmpFecha_1 = __convertirFecha.toDate(_tmpFecha);
                _item.setFecha(_tmpFecha_1);
                final int _tmpIdTipoEjercicio;
                _tmpIdTipoEjercicio = _cursor.getInt(_cursorIndexOfIdTipoEjercicio);
                _item.setIdTipoEjercicio(_tmpIdTipoEjercicio);
                final String _tmpTipoEjercicio;
                _tmpTipoEjercicio = _cursor.getString(_cursorIndexOfTipoEjercicio);
                _item.setTipoEjercicio(_tmpTipoEjercicio);
                final Float _tmpPuntuacion;
                if (_cursor.isNull(_cursorIndexOfPuntuacion)) {
                    _tmpPuntuacion = null;
                } else {
                    _tmpPuntuacion = _cursor.getFloat(_cursorIndexOfPuntuacion);
                }
                _item.setPuntuacion(_tmpPuntuacion);
                final String _tmpTiempoResolucion;
                _tmpTiempoResolucion = _cursor.getString(_cursorIndexOfTiempoResolucion);
                _item.setTiempoResolucion(_tmpTiempoResolucion);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
