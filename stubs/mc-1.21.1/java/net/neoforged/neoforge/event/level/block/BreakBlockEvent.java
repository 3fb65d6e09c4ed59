// Stand-in for NeoForge's BreakBlockEvent: absent in 1.21.1 (BlockEvent.BreakEvent).
