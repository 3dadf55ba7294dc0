package com.mivevia.examenadmision.chat

/**
 * Defaults give a no-argument constructor for Firebase mapping; a fechaPublicacion of -1 marks an
 * unset date.
 */
data class ObjComentarioFB(
    var comentario: String = "",
    private var UIDUsuario: String = "",
    var nombreUsuario: String = "",
    var uriFotoUsuario: String = "",
    var fechaPublicacion: Long = -1
) { fun getUIDUsuario() = UIDUsuario }
