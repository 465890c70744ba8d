package com.dorsatec.acidapechess.core

/** One running process as the process list shows it: its id and its command. */
class ProcessInfo(val pid: Int, val name: String)
