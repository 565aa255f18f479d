/* Stand-in for the native cocos2d-x game library "game": empty, so System.loadLibrary("game") loads. */
