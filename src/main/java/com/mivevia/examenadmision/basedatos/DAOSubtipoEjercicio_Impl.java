/*
 * Writes rows into TblSubtipoEjercicio through a single insertion adapter built in the
 * constructor, and each call runs in its own transaction.
 */
package com.mivevia.examenadmision.basedatos;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class DAOSubtipoEjercicio_Impl implements DAOSubtipoEjercicio {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<TblSubtipoEjercicio> insertionAdapterTblSubtipoEjercicio;

    public DAOSubtipoEjercicio_Impl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapterTblSubtipoEjercicio = new EntityInsertionAdapter<TblSubtipoEjercicio>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL so an unsaved entity is not stored under key
                // 0. OR REPLACE overwrites a row that conflicts on a unique key instead of
                // failing.
                return "INSERT OR REPLACE INTO `TblSubtipoEjercicio` (`id`,`idTipoEjercicio`,`tipoEjercicio`,`subtipoEjercicio`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TblSubtipoEjercicio value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getIdTipoEjercicio());
                // Null type or subtype text is bound as SQL NULL rather than passed to bindString.
                if (value.getTipoEjercicio() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTipoEjercicio());
                }
                if (value.getSubtipoEjercicio() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSubtipoEjercicio());
                }
            }
        };
    }

    @Override
    public void agregarSubtipoEjercicio(final TblSubtipoEjercicio modelTblSubtipoEjercicio) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapterTblSubtipoEjercicio.insert(modelTblSubtipoEjercicio);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
