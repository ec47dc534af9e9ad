package sysinfo

class AndroidLog
