package app.collector.config

class RealtimeConfigMapper
