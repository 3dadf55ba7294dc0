/*
 * Reads and writes the stored product details for the purchase screens through Room. Single rows
 * are written by an insertion adapter that replaces by key and by a shared UPDATE statement that
 * changes only canPurchase, each inside its own transaction on __db. The two insertOrUpdate
 * overloads delegate to the interface's default methods and hold one transaction around them, so
 * whatever those methods write commits or rolls back as one. Rows are read either as a LiveData
 * list that refreshes on table writes or as one row by sku, and both paths build entities through
 * __leerFila.
 */
package com.mivevia.examenadmision.basedatos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DAOAugmentedSkuDetails_Impl implements DAOAugmentedSkuDetails {
  private final RoomDatabase __db;

  // Compiled once for the life of the DAO and reused by every insert; bind fills its seven
  // placeholders from one entity.
  private final EntityInsertionAdapter<TblAugmentedSkuDetails> __insertionAdapterOfTblAugmentedSkuDetails;

  // One compiled UPDATE reused across calls; each acquire must be matched by a release, as update
  // does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public DAOAugmentedSkuDetails_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTblAugmentedSkuDetails = new EntityInsertionAdapter<TblAugmentedSkuDetails>(__db) {
      @Override
      public String createQuery() {
        // The key is the sku itself, so saving a known sku replaces its whole row.
        return "INSERT OR REPLACE INTO `TblAugmentedSkuDetails` (`canPurchase`,`sku`,`type`,`price`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?)";
      }

      // Placeholders are filled in the column order of the INSERT; each String getter that returns
      // null is bound as SQL NULL, so a null title, for example, is stored as NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, TblAugmentedSkuDetails value) {
        // The Boolean is stored as 1 or 0.
        final int _tmp;
        _tmp = value.getCanPurchase() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        if (value.getSku() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSku());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrice());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getOriginalJson() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOriginalJson());
        }
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The table name is written in lower case here, but SQLite compares table names without
        // regard to case, so this reaches the same table as the INSERT.
        final String _query = "UPDATE tblAugmentedSkuDetails SET canPurchase = ? WHERE sku = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TblAugmentedSkuDetails skuDetails) {
    // Room check that this blocking call is not made from inside a coroutine transaction on the
    // same thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTblAugmentedSkuDetails.insert(skuDetails);
      // Without this call endTransaction rolls back; if insert throws, this line is never reached
      // and the table stays as it was.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final String sku, final boolean canPurchase) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    // Bound in the order of the placeholders: 1 is the flag, 2 the sku.
    int _argIndex = 1;
    final int _tmp;
    _tmp = canPurchase ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null sku binds NULL, and sku = NULL is never true in SQL, so no row changes.
    if (sku == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sku);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is ignored: an unknown sku updates nothing and adds no row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void insertOrUpdate(final String sku, final boolean canPurchase) {
    // The lookup and the write of the default method commit or roll back together.
    __db.beginTransaction();
    try {
      DAOAugmentedSkuDetails.DefaultImpls.insertOrUpdate(DAOAugmentedSkuDetails_Impl.this, sku, canPurchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SkuDetails insertOrUpdate(final SkuDetails skuDetails) {
    // Same wrapping as the Boolean overload; the default method's result is returned only after
    // the transaction is marked successful, and an exception from it rolls back all its writes.
    __db.beginTransaction();
    try {
      SkuDetails _result = DAOAugmentedSkuDetails.DefaultImpls.insertOrUpdate(DAOAugmentedSkuDetails_Impl.this, skuDetails);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<TblAugmentedSkuDetails>> getInappSkuDetails() {
    final String _sql = "SELECT * FROM tblAugmentedSkuDetails";
    // Acquired once per LiveData rather than per run; it has no arguments, so every refresh runs
    // it unchanged. The false passed below means each run is not wrapped in a transaction.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs again on the query executor every time the tracker reports a write to the
    // table while the LiveData has observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tblAugmentedSkuDetails"}, false, new Callable<List<TblAugmentedSkuDetails>>() {
      @Override
      public List<TblAugmentedSkuDetails> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from the row count; an empty table yields an empty list, never null.
          final List<TblAugmentedSkuDetails> _result = new ArrayList<TblAugmentedSkuDetails>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__leerFila(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is shared by every run of this LiveData, so it goes back to the pool only
        // when the LiveData itself is collected.
        _statement.release();
      }
    });
  }

  @Override
  public TblAugmentedSkuDetails getById(final String sku) {
    final String _sql = "SELECT * FROM tblAugmentedSkuDetails where sku = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sku binds NULL, which matches no row, so the method then returns null.
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No row gives null.
      final TblAugmentedSkuDetails _result;
      if(_cursor.moveToFirst()) {
        _result = __leerFila(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the single read, unlike the LiveData query, which lives as long as
      // its LiveData.
      _statement.release();
    }
  }

  /**
   * Builds the entity from the cursor's current row through its constructor, since its fields are
   * read-only.
   */
  private static TblAugmentedSkuDetails __leerFila(final Cursor _cursor) {
    // Columns are found by name, so the order produced by SELECT * does not matter; a missing
    // column throws IllegalArgumentException. The seven lookups repeat for every row read.
    final int _cursorIndexOfCanPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "canPurchase");
    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "originalJson");
    final boolean _tmpCanPurchase;
    final int _tmp;
    _tmp = _cursor.getInt(_cursorIndexOfCanPurchase);
    // Any nonzero stored value reads as true: 1 gives true and 0 gives false, matching how bind
    // and update write it.
    _tmpCanPurchase = _tmp != 0;
    final String _tmpSku;
    _tmpSku = _cursor.getString(_cursorIndexOfSku);
    final String _tmpType;
    _tmpType = _cursor.getString(_cursorIndexOfType);
    final String _tmpPrice;
    _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
    final String _tmpTitle;
    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    final String _tmpDescription;
    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
    final String _tmpOriginalJson;
    _tmpOriginalJson = _cursor.getString(_cursorIndexOfOriginalJson);
    return new TblAugmentedSkuDetails(_tmpCanPurchase,_tmpSku,_tmpType,_tmpPrice,_tmpTitle,_tmpDescription,_tmpOriginalJson);
  }
}
