/*
 * Stores and reads the history rows that pair a skill id (idTipoHabilidad) with a count
 * (cantidad), all through blocking calls on __db. Single rows and lists are written by one
 * insertion adapter that lets SQLite pick the key when idHistorial is 0, and borrarTodo empties
 * the table with a shared DELETE statement; each write runs in its own transaction. Reads return
 * either every row, highest idHistorial first, or the first row found for one skill, as just its
 * count or as a whole entity.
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

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DAOHistorial_Impl implements DAOHistorial {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TblHistorial> __insertionAdapterOfTblHistorial;

  // One compiled DELETE reused by borrarTodo; acquire and release are paired in that method.
  private final SharedSQLiteStatement __preparedStmtOfBorrarTodo;

  public DAOHistorial_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTblHistorial = new EntityInsertionAdapter<TblHistorial>(__db) {
      @Override
      public String createQuery() {
        // An idHistorial of 0 becomes NULL so SQLite generates the key; a nonzero one replaces the
        // row with that key.
        return "INSERT OR REPLACE INTO `TblHistorial` (`idHistorial`,`idTipoHabilidad`,`cantidad`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TblHistorial value) {
        // Bound in placeholder order 1 idHistorial, 2 idTipoHabilidad, 3 cantidad; for example an
        // entity with idHistorial 0, skill 3 and count 12 inserts a new row with a generated key.
        stmt.bindLong(1, value.getIdHistorial());
        stmt.bindLong(2, value.getIdTipoHabilidad());
        stmt.bindLong(3, value.getCantidad());
      }
    };
    this.__preparedStmtOfBorrarTodo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TblHistorial";
        return _query;
      }
    };
  }

  @Override
  public void agregar(final TblHistorial tblHistorial) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The generated key is not written back into the entity, so after an insert with idHistorial
      // 0 it still reads 0.
      __insertionAdapterOfTblHistorial.insert(tblHistorial);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void agregar(final List<TblHistorial> tblHistorial) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction; a failing row leaves none of them.
      __insertionAdapterOfTblHistorial.insert(tblHistorial);
      // Reached only when every row was written; an empty list reaches it with nothing written.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void borrarTodo() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfBorrarTodo.acquire();
    __db.beginTransaction();
    try {
      // Removes the rows of every skill at once; the number deleted is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfBorrarTodo.release(_stmt);
    }
  }

  @Override
  public List<TblHistorial> obtenerTodo() {
    // Sorted by key only: with generated keys, ids 1, 2 and 3 come back as 3, 2, 1, so newer rows
    // lead unless a caller chose the ids.
    final String _sql = "SELECT * FROM TblHistorial ORDER BY idHistorial DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up once, before the loop, and reused for every row; a missing column
      // throws IllegalArgumentException.
      final int _cursorIndexOfIdHistorial = CursorUtil.getColumnIndexOrThrow(_cursor, "idHistorial");
      final int _cursorIndexOfCantidad = CursorUtil.getColumnIndexOrThrow(_cursor, "cantidad");
      final int _cursorIndexOfIdTipoHabilidad = CursorUtil.getColumnIndexOrThrow(_cursor, "idTipoHabilidad");
      final List<TblHistorial> _result = new ArrayList<TblHistorial>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TblHistorial _item;
        _item = new TblHistorial();
        final int _tmpIdHistorial;
        _tmpIdHistorial = _cursor.getInt(_cursorIndexOfIdHistorial);
        _item.setIdHistorial(_tmpIdHistorial);
        final int _tmpCantidad;
        _tmpCantidad = _cursor.getInt(_cursorIndexOfCantidad);
        _item.setCantidad(_tmpCantidad);
        final int _tmpIdTipoHabilidad;
        _tmpIdTipoHabilidad = _cursor.getInt(_cursorIndexOfIdTipoHabilidad);
        _item.setIdTipoHabilidad(_tmpIdTipoHabilidad);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int obtenerCantidadPorHabilidad(final int idTipoHabilidad) {
    // No ORDER BY and no LIMIT: if several rows share the skill, which one comes first is up to
    // SQLite.
    final String _sql = "SELECT cantidad FROM TblHistorial WHERE idTipoHabilidad = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idTipoHabilidad);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first row is read; with no row the count is 0.
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is cantidad, the only column selected.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TblHistorial obtenerRegistroPorHabilidad(final int idTipoHabilidad) {
    // Same filter, so the same doubt over which row comes first applies when a skill has several
    // rows.
    final String _sql = "SELECT * FROM TblHistorial WHERE idTipoHabilidad = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idTipoHabilidad);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdHistorial = CursorUtil.getColumnIndexOrThrow(_cursor, "idHistorial");
      final int _cursorIndexOfCantidad = CursorUtil.getColumnIndexOrThrow(_cursor, "cantidad");
      final int _cursorIndexOfIdTipoHabilidad = CursorUtil.getColumnIndexOrThrow(_cursor, "idTipoHabilidad");
      // With no row the result is null, whatever the Kotlin return type says.
      final TblHistorial _result;
      if(_cursor.moveToFirst()) {
        _result = new TblHistorial();
        final int _tmpIdHistorial;
        _tmpIdHistorial = _cursor.getInt(_cursorIndexOfIdHistorial);
        _result.setIdHistorial(_tmpIdHistorial);
        final int _tmpCantidad;
        _tmpCantidad = _cursor.getInt(_cursorIndexOfCantidad);
        _result.setCantidad(_tmpCantidad);
        final int _tmpIdTipoHabilidad;
        _tmpIdTipoHabilidad = _cursor.getInt(_cursorIndexOfIdTipoHabilidad);
        _result.setIdTipoHabilidad(_tmpIdTipoHabilidad);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
