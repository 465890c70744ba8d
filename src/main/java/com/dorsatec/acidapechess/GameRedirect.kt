package com.dorsatec.acidapechess

/** A server's word that play goes on in another game, named by its id. */
class GameRedirect(val id: String)
