package com.mivevia.examenadmision.mainactivity

/**
 * One entry per exercise type id, pairing it with how many were solved.
 */
class ObjRespaldoFirebaseHistorial (                    //clase que contiene cantidad por cada idTipoEjercicio
            var idTipoEjercicio: Int,

            var cantidad: Int)                   // cantidad de ese ejercicio resuelto
