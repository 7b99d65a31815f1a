/*
 * Loads a binary tile map into per-cell attribute and tile-index arrays, spawns the actors and
 * trigger areas it lists, and draws the visible tiles each frame at an offset held in cameraPos.
 * Script commands arrive through handleEvent as negative codes: -198 loads a map and -199 then
 * finishes entry by restoring saved positions and setting loaded, which paint needs before it
 * draws anything. viewPos holds the camera target and cameraPos the offset actually drawn; paint
 * steps one toward the other and resumes the paused script engine once both axes arrive.
 * isPassable reads the attribute grid and records which trigger the player stands in, and
 * runTrigger later acts on that record. readState, writeState and saveRestore carry the camera and
 * player position across saves and reloads.
 */
package com.sy.data;

import android.util.Log;

import com.sy.engine.actor.Region;
import com.sy.entity.Actor;
import com.sy.main.dx0061.ActorList;
import com.sy.main.dx0061.GameMain;
import com.sy.main.dx0061.Gamezp7;
import com.sy.screen.MessageScreen;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.a.Archive;
import javax.microedition.a.Table;
import javax.microedition.a.TableRow;
import javax.microedition.b.a.a.ScriptCommand;
import javax.microedition.b.a.a.ScriptEngine;
import javax.microedition.d.RecordReader;
import javax.microedition.d.RecordWriter;
import javax.microedition.support.Graphics;
import javax.microedition.support.Image;
import javax.microedition.support.Point;
import javax.microedition.support.Rectangle;
import javax.microedition.support.Screen;
import javax.microedition.support.ScreenManager;
import javax.microedition.support.Widget;

public final class MapLayer extends Screen {
    private static final int DEFAULT_RATE = 100;
    private static final int EV_MESSAGE = -101;
    private static final int EV_SCROLL_BACK = -103;
    private static final int EV_SCROLL_TO = -102;
    private static final int EV_SHAKE = -104;
    /**
     * Shared map table that loadMapTable fills; it must be set before any -198 load, which scans
     * its rows.
     */
    private static Table mapTable;
    private int mapId;
    /**
     * tileWidth and tileHeight are zero until a map has loaded, and paint and isPassable do
     * nothing useful while they are zero.
     */
    int tileWidth;
    int tileHeight;
    /**
     * While set, focusOn ignores requests, so a scripted scroll is not overridden by the player
     * follow.
     */
    private boolean followLock;
    private boolean statePending;
    private int savedMode;
    private String savedName = "";
    private String savedLabel = "";
    private String mapName;
    private Vector<ItemRecord> triggers;
    private TableRow mapRecord;
    /**
     * Map coordinates of the screen centre, recorded by a mode 1 scrollTo and used by
     * EV_SCROLL_BACK.
     */
    int viewOffsetX;
    int viewOffsetY;
    int initialStep;
    private String title;
    private String author;
    private boolean loopable;
    Image[] tileSheets;
    /**
     * Two bytes per cell per layer, in layer blocks of mapCols * mapRows cells each.
     */
    private byte[] cellAttributes;
    /**
     * One byte per cell per layer: the value divided by 10 picks the tile sheet and the remainder
     * is passed to drawRegion as the frame.
     */
    private byte[] tileGrid;
    private byte layerCount;
    private int visibleCols;
    private int visibleRows;
    int mapCols;
    int mapRows;
    /**
     * Pixels moved per frame while scrolling; zero makes paint snap cameraPos to viewPos.
     */
    private int scrollStep;
    private int shakeFrame;
    private int shakeLength;
    private int shakeAmplitude;
    private int shakeDelay;
    private TileCache overlay;
    /**
     * Target offset, the negated top-left map pixel that should show at the screen origin.
     */
    private Point viewPos = new Point();
    private Point savedCamera = new Point();
    private Point savedViewPos = new Point();
    /**
     * Index into triggers of the last area isPassable matched; runTrigger reads it.
     */
    private int triggerIndex = -1;
    private boolean shaking = false;
    boolean loaded = false;
    private boolean reachedX = false;
    private boolean reachedY = false;
    private boolean enabled = true;
    /**
     * When 1, paint clears followLock once a scroll arrives; when 0, the lock stays after arrival.
     */
    private byte phase = 0;
    /**
     * Offset the tiles are drawn at now; it is zero or negative after clamping in the direct-draw
     * path.
     */
    private Point cameraPos = new Point();
    private Point savedPos = new Point();
    private boolean moving = false;
    private boolean restorePending;
    private boolean showBlocked = false;
    private Rectangle mapSize = new Rectangle();
    /**
     * Minimum and maximum level given to actors spawned by createFromScript.
     */
    private int[] levelBounds = new int[2];
    private boolean triggered = false;
    private GameMain game;
    private int shakeSide = 0;
    private int shakeTick = 0;

    public MapLayer(GameMain g) {
        this.game = g;
    }

    // Cell attributes are stored as big-endian 16-bit values, one block per layer.
    private final int readAttribute(int x, int y, int layer, boolean flag) {
        // A layer beyond layerCount, or no loaded map, yields -1 without reading the array.
        if (layer > this.layerCount || this.cellAttributes == null) {
            return -1;
        }
        // Byte offset within one layer block, two bytes per cell; for mapCols 10, x 3 and y 2 it
        // is (20 + 3) * 2 = 46.
        int offset = ((this.mapCols * y) + x) * 2;
        // For layer 1 this is 0; for layer 2 of a two-layer map it is half the array, which is
        // where the second block starts.
        int layerSize = (this.cellAttributes.length * (layer - 1)) / 2;
        int index = offset + layerSize;
        // An offset past the end falls back to the first cell rather than throwing.
        if (index > this.cellAttributes.length - 1) {
            index = 0;
        }
        // High byte shifted and low byte masked form a signed 16-bit value, so bytes 255 and 254
        // give -2.
        short val = (short) ((this.cellAttributes[index] << 8) | (this.cellAttributes[index + 1] & 255));
        // The signed form keeps negative cells negative, so -2 becomes -3; the unsigned form gives
        // abs(-2) - 1 = 1.
        if (flag) {
            return val - 1;
        }
        return Math.abs(val) - 1;
    }

    // Helpers used by the tile cache.
    static int getUpperCellValue(MapLayer map, int col, int row) {
        // Layer 2 cell value, in the unsigned form of getCellValue.
        return map.getCellValue(col, row, 2);
    }

    /**
     * Column within the sheet is the cell value modulo tiles per sheet row; with a 128 px sheet
     * and 16 px tiles there are 8 per row, so value 19 gives column 3 and x = 48.
     */
    static int getTileSourceX(MapLayer map, int row, int col, int layer) {
        int cellValue = map.getCellValue(col, row, layer);
        int sheetIdx = map.getTileIndex(row, col, layer) / 10;
        return cellValue % (map.tileSheets[sheetIdx].getWidth() / map.tileWidth) * map.tileWidth;
    }

    /**
     * Parses a space or field list with StringList: item 0 is the actor name, part 1 holds
     * direction and behaviour, part 2 the action script and a script variable, item 3 an extra
     * integer; the new actor is added to ActorList.
     */
    public static Actor createFromScript(String script, Point position) {
        StringList parts = new StringList(script);
        // The level is random within the bounds of GameMain.world, not of this instance.
        Actor monster = new Actor(parts.getItem(0), randomInt(GameMain.world.levelBounds[0], GameMain.world.levelBounds[1]));
        monster.setPosition(position);
        String name = parts.getItem(0);
        String[] extra = parts.getParts(1);
        try {
            // An unparsable direction falls back to 0, but an unparsable behaviour or extra part
            // is not caught here.
            monster.setDirection(Integer.parseInt(extra[0]));
        } catch (NumberFormatException e) {
            monster.setDirection(0);
        }
        if (extra.length > 1) {
            monster.setBehavior(Integer.parseInt(extra[1]));
        }
        String[] actionData = parts.getParts(2);
        if (actionData.length > 1) {
            try {
                monster.scriptState.setVariable(Integer.parseInt(actionData[1]));
            } catch (NumberFormatException e2) {
                System.out.println("脚本变量有问题");
            }
        }
        monster.extraParam = StringList.parseIntSafe(parts.getItem(3));
        // An empty action script name falls back to the actor name.
        String actionScript = !actionData[0].equals("") ? actionData[0] : name;
        monster.setScriptName(actionScript);
        if (monster.scriptData == null) {
            monster.loadDefaultScript();
        }
        // Actors whose script state is active start in their default mode.
        if (monster.scriptState.isActive()) {
            monster.currentMode = monster.defaultMode;
        }
        ActorList.add(monster);
        return monster;
    }

    /**
     * Places the target at the screen centre, clamped so the view never shows outside the map, and
     * stores the negated top-left in viewPos.
     */
    private void centerCamera(int targetX, int targetY, boolean instant) {
        int sx;
        int sy;
        // With a 240 px wide screen, a 640 px map and target x 600, rawX is 480; the edge test
        // below then gives sx = 640 - 240 = 400 and viewPos.x = -400.
        int rawX = targetX - (screenWidth / 2);
        int rawY = targetY - (screenHeight / 2);
        if (rawX < 0) {
            sx = 0;
        } else {
            sx = rawX;
        }
        if (rawY < 0) {
            sy = 0;
        } else {
            sy = rawY;
        }
        if ((screenWidth / 2) + targetX >= this.mapSize.width - 1) {
            sx = this.mapSize.width - screenWidth;
        }
        if ((screenHeight / 2) + targetY >= this.mapSize.height) {
            sy = this.mapSize.height - screenHeight;
        }
        this.viewPos.setLocation(-sx, -sy);
        // Maps no taller than the screen are pinned vertically at the top.
        if (this.mapSize.height <= screenHeight) {
            this.viewPos.y = 0;
        }
        // When the flag is false cameraPos jumps at once; when true only the target moves and
        // paint animates toward it.
        if (!instant) {
            this.cameraPos.setLocation(this.viewPos);
        }
    }

    public static void loadMapTable(Archive storage) {
        // Must run before any map load, since the -198 handler searches this table by map id.
        mapTable = storage.getTable("/map.xls");
    }

    static void drawTile(Graphics g, Image image, int srcX, int srcY, int w, int h, int frame, int dstX, int dstY) {
        // Draws only when the whole source rectangle lies inside the image with non-negative
        // coordinates; anything else is skipped with no error.
        if (image != null && w + srcX <= image.getWidth() && h + srcY <= image.getHeight() && srcX <= image.getWidth() && srcY <= image.getHeight() && srcX >= 0 && srcY >= 0) {
            g.drawRegion(image, srcX, srcY, w, h, frame, dstX, dstY);
            g.setClip(0, 0, 2000, 2000);
        }
    }

    /**
     * Sets a scroll target and pauses the script engine; paint resumes the engine once cameraPos
     * reaches the target on both axes.
     */
    private void scrollTo(Point target, byte speed, int mode) {
        int step;
        boolean instant = true;
        // A positive speed becomes the per-frame step and the camera is animated; otherwise the
        // tile width is only used to round the target and the camera jumps, while scrollStep keeps
        // its previous value.
        if (speed > 0) {
            this.scrollStep = speed;
            step = speed;
        } else {
            instant = false;
            step = this.tileWidth;
        }
        if (mode == 1) {
            // Mode 1 records the current centre offset and speed, so EV_SCROLL_BACK can scroll
            // back to them later.
            this.viewOffsetX = (screenWidth / 2) - this.cameraPos.x;
            this.viewOffsetY = (screenHeight / 2) - this.cameraPos.y;
            this.initialStep = speed;
        }
        // followLock, cleared reach flags and moving together make paint wait for arrival and keep
        // focusOn from moving the camera meanwhile.
        this.followLock = true;
        this.reachedX = false;
        this.reachedY = false;
        this.moving = true;
        GameMain.scriptEngine.pause();
        // The target is rounded down to a multiple of the step, so with step 16 a target x of 100
        // becomes 96.
        centerCamera((target.x / step) * step, step * (target.y / step), instant);
    }

    final int getCellValue(int col, int row, int layer) {
        // Unsigned form: the sign of the stored value is dropped, so only readAttribute with the
        // flag set sees blocked cells.
        return readAttribute(col, row, layer, false);
    }

    static int getTileSourceY(MapLayer map, int row, int col, int layer) {
        int cellValue = map.getCellValue(col, row, layer);
        int sheetIdx = map.getTileIndex(row, col, layer) / 10;
        return cellValue / (map.tileSheets[sheetIdx].getWidth() / map.tileWidth) * map.tileHeight;
    }

    /**
     * Arguments are row then column, the reverse of getCellValue.
     */
    final byte getTileIndex(int row, int col, int layer) {
        byte result = 0;
        try {
            // Any out-of-range index is caught and yields tile index 0, which means sheet 0 and
            // frame 0.
            result = this.tileGrid[((this.mapCols * row) + col) + (((layer - 1) * this.tileGrid.length) / 2)];
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Called once per painted frame; after the start delay counts down, each call pushes cameraPos
     * by the amplitude on one axis, and the parity of shakeFrame decides the sign.
     */
    private void updateShake() {
        if (this.shakeDelay != 0) {
            this.shakeDelay--;
            if (this.shakeDelay < 0) {
                this.shakeDelay = 0;
            }
        } else if (this.shaking) {
            int choice = randomPercent();
            this.shakeTick++;
            // The axis may be re-chosen at random once the tick counter reaches 2, which resets it.
            if (choice > 50 && this.shakeTick >= 2) {
                this.shakeSide = randomInt(0, 2);
                this.shakeTick = 0;
            }
            // The axis flips on every call, so x and y moves alternate unless the random choice
            // above picks the axis again.
            if (this.shakeSide == 1) {
                if (this.shakeFrame % 2 == 0) {
                    this.cameraPos.y += this.shakeAmplitude;
                } else {
                    this.cameraPos.y -= this.shakeAmplitude;
                }
                this.shakeSide = 0;
            } else {
                this.shakeSide = 1;
                if (this.shakeFrame % 2 == 0) {
                    this.cameraPos.x += this.shakeAmplitude;
                    return;
                }
                this.cameraPos.x -= this.shakeAmplitude;
            }
        }
    }

    /**
     * A request while a shake is running is ignored; negative amplitude or duration become zero
     * and the third argument is the number of frames before shaking starts.
     */
    public final void startShake(int amplitude, int duration, int defFlag) {
        if (!this.shaking) {
            this.shakeDelay = defFlag;
            if (amplitude < 0) {
                amplitude = 0;
            }
            if (duration < 0) {
                duration = 0;
            }
            this.shaking = true;
            this.shakeAmplitude = amplitude;
            this.shakeFrame = 0;
            // When the previously stored length is even the new duration is used as given; when
            // odd, one frame is added.
            if (this.shakeLength % 2 == 0) {
                this.shakeLength = duration;
            } else {
                this.shakeLength = duration + 1;
            }
            Gamezp7.instance.vibrate(new int[]{10, 20});
        }
    }

    /**
     * Centres the camera on the region at once, without animation, unless a scripted scroll holds
     * followLock.
     */
    public final void focusOn(Region trigger) {
        if (!this.followLock && trigger != null) {
            Point pos = trigger.getCenter();
            centerCamera(pos.x, pos.y, false);
        }
    }

    public final void handleEvent(ScriptCommand event, int eventType) {
        // Event codes are negative; unknown codes are ignored.
        switch (eventType) {
            // Runs after a map load: publishes the map id to scripts as variable "m", applies a
            // pending save restore or reload restore, and only then sets loaded so paint starts
            // drawing.
            case -199:
                GameMain.player.onEnterMap();
                GameMain.scriptEngine.setVariable("m", this.mapId);
                // restorePending comes from readState and puts back the saved camera and player
                // position.
                if (this.restorePending) {
                    this.cameraPos = this.savedCamera;
                    GameMain.player.setPosition(this.savedViewPos);
                    if (this.overlay != null) {
                        TileCache.reset(this.overlay);
                    }
                    this.restorePending = false;
                }
                // statePending comes from requestReload and puts the player back at the position
                // saveRestore(0) recorded.
                if (this.statePending) {
                    saveRestore(1);
                    this.statePending = false;
                }
                // A player with no spawn marker is placed at the screen centre.
                if (GameMain.player.spawnMarker.isUnset()) {
                    GameMain.player.setPosition(screenWidth / 2, screenHeight / 2);
                }
                this.loaded = true;
                return;
            case -198:
                // Loads a map file from the script engine's current archive; a missing file only
                // logs a warning and leaves the previous map in place.
                String fileName = event.getString(0);
                Archive prevStorage = GameMain.scriptEngine.getArchive();
                if (!prevStorage.exists(fileName)) {
                    Log.w("地图", prevStorage.getName() + " 无" + fileName);
                } else {
                    // Clearing tileWidth and loaded first keeps paint from drawing while the
                    // arrays are being replaced.
                    this.tileWidth = 0;
                    this.game.clearActors();
                    this.enabled = false;
                    this.loaded = false;
                    this.mapName = fileName;
                    this.cameraPos = new Point();
                    this.viewPos = new Point();
                    this.moving = false;
                    this.cellAttributes = null;
                    Archive storage = GameMain.scriptEngine.getArchive();
                    byte[] resourceBytes = storage.getBytes(fileName);
                    // The id is the number between the first character and the first dot of the
                    // file name, so a name such as "a12.b" gives 12; a non-numeric id throws
                    // outside the try block below.
                    this.mapId = Integer.parseInt(fileName.substring(1, fileName.indexOf(".")));
                    int targetId = this.mapId;
                    TableRow target = null;
                    int rowCount = mapTable.rowCount;
                    int i = 0;
                    // Linear search for the first table row whose column 1 equals the map id;
                    // columns 4 and 5 give level bounds and column 6 a comma-separated spawn list.
                    while (true) {
                        if (i >= rowCount) {
                            break;
                        }
                        TableRow row = mapTable.getRow(i);
                        if (row.getInt(1) == targetId) {
                            target = row;
                            break;
                        }
                        i++;
                    }
                    this.mapRecord = target;
                    if (this.mapRecord != null) {
                        this.levelBounds[0] = this.mapRecord.getInt(4);
                        this.levelBounds[1] = this.mapRecord.getInt(5);
                        this.game.setSpawnList(this.mapRecord.getString(6).split(","));
                    }
                    try {
                        // Fields are read in the fixed order the file stores them, so this
                        // sequence of reads must match the file format exactly.
                        DataInputStream in = new DataInputStream(new ByteArrayInputStream(resourceBytes));
                        in.readShort();
                        this.title = in.readUTF();
                        this.author = in.readUTF();
                        GameMain.updateLoading();
                        this.loopable = in.readBoolean();
                        in.readShort();
                        in.readShort();
                        byte sheetCount = in.readByte();
                        // Each tile sheet name is read as a path relative to the archive root.
                        this.tileSheets = new Image[sheetCount];
                        for (int sheet = 0; sheet < sheetCount; sheet++) {
                            this.tileSheets[sheet] = storage.getImage("/" + in.readUTF());
                        }
                        this.mapCols = in.readInt();
                        this.mapRows = in.readInt();
                        this.tileWidth = in.readInt();
                        this.tileHeight = in.readInt();
                        this.mapSize.setSize(this.mapCols * this.tileWidth, this.mapRows * this.tileHeight);
                        this.layerCount = in.readByte();
                        // Sizes follow from the header: for a 20 by 15 map with 2 layers, 1200
                        // attribute bytes and 600 tile-index bytes.
                        this.cellAttributes = new byte[((this.mapCols * this.mapRows) * this.layerCount) * 2];
                        this.tileGrid = new byte[(this.mapCols * this.mapRows) * this.layerCount];
                        in.read(this.cellAttributes);
                        in.read(this.tileGrid);
                        String audioName = in.readUTF();
                        // Music names of two characters or fewer mean no track.
                        if (audioName.length() > 2) {
                            GameMain.scriptEngine.playMusic(audioName, 1);
                            GameMain.scriptEngine.update();
                        }
                        short monsterCount = in.readShort();
                        // Advances the shared loading progress counters, one step per spawned
                        // actor.
                        GameMain.scriptEngine.loadSteps += monsterCount + 20;
                        Point monsterPos = new Point();
                        for (int monster = 0; monster < monsterCount; monster++) {
                            GameMain.scriptEngine.loadStepsDone++;
                            monsterPos.x = in.readShort();
                            monsterPos.y = in.readShort();
                            createFromScript(in.readUTF(), monsterPos);
                        }
                        short triggerCount = in.readShort();
                        this.triggers = new Vector<>();
                        for (int trigger = 0; trigger < triggerCount; trigger++) {
                            ItemRecord triggerItem = new ItemRecord();
                            triggerItem.load(in);
                            this.triggers.addElement(triggerItem);
                        }
                        // Two extra columns and rows cover partially visible tiles at both edges;
                        // a 240 px screen with 16 px tiles gives 17.
                        this.visibleCols = (byte) ((screenWidth / this.tileWidth) + 2);
                        this.visibleRows = (byte) ((screenHeight / this.tileHeight) + 2);
                        // An existing tile cache is rebuilt for the new map's dimensions and
                        // tiles.
                        if (this.overlay != null) {
                            this.overlay.init();
                            this.overlay.refresh();
                        }
                        String bgmName = in.readUTF();
                        GameMain.scriptEngine.playMusic(bgmName, 1);
                        this.triggerIndex = -1;
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.i("地图", this.mapName + " 地图开始等级:" + this.levelBounds[0] + " 地图结束等级:" + this.levelBounds[1]);
                System.gc();
                return;
            case -106:
                // Creates a tile cache when the argument is true and none exists; any other case
                // removes the cache and paint draws tiles directly.
                if (!event.getBoolean(0) || this.overlay != null) {
                    this.overlay = null;
                    return;
                } else {
                    this.overlay = new TileCache(this);
                    this.overlay.init();
                    this.overlay.refresh();
                    return;
                }
            case -105:
                this.levelBounds[0] = event.getInt(0, 0);
                this.levelBounds[1] = event.getInt(1, 0);
                return;
            case EV_SHAKE:
                startShake(event.getInt(0, 0), event.getInt(1, 0), event.getInt(2, 0));
                return;
            // A true argument only releases followLock; otherwise the camera scrolls back to the
            // centre and speed a mode 1 scroll saved, and phase 1 releases the lock on arrival.
            case EV_SCROLL_BACK:
                this.phase = 1;
                if (event.getBoolean(0)) {
                    this.followLock = false;
                    return;
                } else {
                    scrollTo(new Point(this.viewOffsetX, this.viewOffsetY), (byte) this.initialStep, 0);
                    return;
                }
            // Phase 0 keeps followLock after arrival, so the camera stays where the script put it.
            case EV_SCROLL_TO:
                this.phase = 0;
                scrollTo(event.getPoint(0), (byte) event.getInt(1, 0), (byte) event.getInt(2, 0));
                return;
            case EV_MESSAGE:
                ScreenManager.push(new MessageScreen(event.getEngine(), event.getString(0), event.getBoolean(1)), true);
                return;
            // Moves the player to the given point, resets the camera to the origin and then
            // re-centres on the player if followLock allows.
            case -100:
                int[] coords = event.getInts(0, 2);
                byte speed = (byte) event.getInt(1, 0);
                if (this.overlay != null) {
                    TileCache.reset(this.overlay);
                }
                this.cameraPos.setLocation(0, 0);
                GameMain.player.setPosition(coords[0], coords[1]);
                GameMain.player.setDirection(speed);
                focusOn(GameMain.player);
                return;
            default:
                return;
        }
    }

    @Override
    public final void paint(Graphics g) {
        // Nothing is drawn until a map is loaded and -199 has set loaded.
        if (this.tileWidth > 0 && this.tileHeight > 0 && this.loaded) {
            if (this.shaking) {
                // Shake frames count only after the start delay, and the shake ends on the first
                // even frame past shakeLength.
                if (this.shakeDelay == 0) {
                    this.shakeFrame++;
                    if (this.shakeFrame > this.shakeLength && this.shakeFrame % 2 == 0) {
                        this.shakeFrame = 0;
                        this.shakeAmplitude = 0;
                        this.shaking = false;
                        this.shakeLength = 0;
                    }
                }
            } else if (this.shakeLength == 0 && this.scrollStep > 0) {
                if (this.cameraPos.x != this.viewPos.x) {
                    // Moves one scrollStep per frame, comparing positions rounded to scrollStep.
                    // This runs only while no shake is active or pending and a step is set.
                    if (this.cameraPos.x / this.scrollStep < this.viewPos.x / this.scrollStep) {
                        this.cameraPos.x += this.scrollStep;
                    } else if (this.cameraPos.x / this.scrollStep > this.viewPos.x / this.scrollStep) {
                        this.cameraPos.x -= this.scrollStep;
                    }
                }
                if (this.cameraPos.y != this.viewPos.y) {
                    if (this.cameraPos.y / this.scrollStep < this.viewPos.y / this.scrollStep) {
                        this.cameraPos.y += this.scrollStep;
                    } else if (this.cameraPos.y / this.scrollStep > this.viewPos.y / this.scrollStep) {
                        this.cameraPos.y -= this.scrollStep;
                    }
                }
            }
            // An axis counts as reached once both positions fall in the same step-sized band.
            if (this.scrollStep > 0) {
                if (this.viewPos.x / this.scrollStep == this.cameraPos.x / this.scrollStep) {
                    this.reachedX = true;
                }
                if (this.viewPos.y / this.scrollStep == this.cameraPos.y / this.scrollStep) {
                    this.reachedY = true;
                }
            }
            // With no step the camera snaps to the target and both axes count as reached in the
            // same frame.
            if (this.scrollStep == 0) {
                this.cameraPos.setLocation(this.viewPos);
                this.reachedX = true;
                this.reachedY = true;
            }
            // With a tile cache, drawing is delegated to the cache at the positive scroll offset.
            if (this.overlay != null) {
                updateShake();
                TileCache.scrollTo(this.overlay, -this.cameraPos.x, -this.cameraPos.y);
                TileCache.drawBuffer(this.overlay, g);
            } else {
                // Without a cache the offset is clamped to zero or below so the first visible tile
                // index is never negative.
                if (this.cameraPos.x > 0) {
                    this.cameraPos.x = 0;
                }
                if (this.cameraPos.y > 0) {
                    this.cameraPos.y = 0;
                }
                updateShake();
                // First visible tile is the absolute offset divided by tile size; with cameraPos.x
                // -50 and 16 px tiles, drawing starts at column 3.
                int col = Math.abs(this.cameraPos.x) / this.tileWidth;
                int row = Math.abs(this.cameraPos.y) / this.tileHeight;
                int endCol = this.visibleCols + col;
                int endRow = this.visibleRows + row;
                for (int i = row; i < endRow; i++) {
                    for (int j = col; j < endCol; j++) {
                        // Cells beyond the map edges are skipped, since the visible window can
                        // extend past them.
                        if (i < this.mapRows && i >= 0 && j >= 0 && j < this.mapCols) {
                            int cellValue = getCellValue(j, i, 1);
                            byte tileIdx = getTileIndex(i, j, 1);
                            int sheetIdx = tileIdx / 10;
                            int frame = tileIdx % 10;
                            Image sheet = this.tileSheets[sheetIdx];
                            int w = sheet.getWidth();
                            if (this.tileWidth != 0) {
                                int srcX = (cellValue % (w / this.tileWidth)) * this.tileWidth;
                                int srcY = (cellValue / (w / this.tileWidth)) * this.tileHeight;
                                int screenX = (this.tileWidth * j) + this.cameraPos.x;
                                int screenY = (this.tileHeight * i) + this.cameraPos.y;
                                drawTile(g, sheet, srcX, srcY, this.tileWidth, this.tileHeight, frame, screenX, screenY);
                                // The upper layer is drawn over the same cell only for two-layer
                                // maps and only where its value is above zero.
                                if (this.layerCount == 2 && getCellValue(j, i, 2) > 0) {
                                    byte upperTileIdx = getTileIndex(i, j, 2);
                                    int upperSheetIdx = upperTileIdx / 10;
                                    int upperFrame = upperTileIdx % 10;
                                    Image upperSheet = this.tileSheets[upperSheetIdx];
                                    drawTile(g, upperSheet, getTileSourceX(this, i, j, 2), getTileSourceY(this, i, j, 2), this.tileWidth, this.tileHeight, upperFrame, screenX, screenY);
                                }
                                // When showBlocked is set, each cell with a negative signed
                                // attribute gets a rectangle and its value drawn over it.
                                if (this.showBlocked) {
                                    int cellVal = readAttribute(j, i, 1, true);
                                    if (cellVal < 0) {
                                        g.setColor(16711680);
                                        g.drawRect(screenX, screenY, this.tileHeight, this.tileWidth);
                                        g.setColor(0);
                                        g.drawString("" + cellVal, screenX, screenY, 0);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(16711680);
            // Runs once per finished scroll: moving is cleared here, so later frames skip this
            // block until scrollTo sets it again.
            if (!isIdle() && this.reachedX && this.reachedY) {
                if (this.followLock) {
                    GameMain.scriptEngine.waitFrames(1);
                }
                if (this.phase == 1) {
                    this.followLock = false;
                }
                GameMain.scriptEngine.resume();
                this.moving = false;
            }
        }
    }

    /**
     * Reads fields in the order writeState writes them, then the script variables; restorePending
     * makes the next -199 event apply the camera and player position.
     */
    public final void readState(RecordReader input) {
        try {
            this.cameraPos.x = input.readInt();
            this.cameraPos.y = input.readInt();
            this.savedPos.x = input.readInt();
            this.savedPos.y = input.readInt();
            this.savedMode = input.readByte();
            this.savedName = input.readUTF();
            this.savedLabel = input.readUTF();
            // The player position taken here is the one -199 later restores.
            this.savedViewPos = GameMain.player.getPosition();
            this.savedCamera = this.cameraPos;
        } catch (IOException e) {
        }
        // Set even when a read fails, so -199 then uses whatever was read before the failure.
        this.restorePending = true;
        GameMain.scriptEngine.readVariables(input);
    }

    /**
     * Writes camera, saved player position, direction, map name and archive name, then the script
     * variables; any error is swallowed.
     */
    public final void writeState(RecordWriter output) {
        try {
            output.writeInt(this.cameraPos.x);
            output.writeInt(this.cameraPos.y);
            output.writeInt(this.savedPos.x);
            output.writeInt(this.savedPos.y);
            output.writeByte(this.savedMode);
            output.writeUTF(this.savedName);
            output.writeUTF(this.savedLabel);
            GameMain.scriptEngine.writeVariables(output);
        } catch (Exception e) {
        }
    }

    public final void setEnabled(boolean flag) {
        this.enabled = flag;
    }

    public final boolean isPassable(Point pos, Region region) {
        // Rejects a null position, any point outside the map, and any cell whose attribute is
        // negative.
        if (pos == null || this.tileWidth <= 0 || pos.x < 0 || pos.y < 0 || pos.x >= this.mapSize.width || pos.y > this.mapSize.height - 1 || readAttribute(pos.x / this.tileWidth, pos.y / this.tileHeight, 1, true) < 0) {
            return false;
        }
        // Only the player, while the map is enabled and the script engine is idle, can enter a
        // trigger; every other case passes and clears triggered.
        if (!this.enabled || region != GameMain.player || !GameMain.scriptEngine.isIdle()) {
            this.triggered = false;
            return true;
        }
        // The first trigger area containing the point wins, and its index is kept for runTrigger.
        for (int i = 0; i < this.triggers.size(); i++) {
            if (this.triggers.elementAt(i).contains(pos)) {
                this.triggerIndex = i;
                this.triggered = true;
                return true;
            }
        }
        this.triggered = false;
        return true;
    }

    public final int getMapId() {
        return this.mapId;
    }

    /**
     * Action 0 records the player position, direction, map name and archive name; action 1 puts
     * the position and direction back; other values do nothing.
     */
    public final void saveRestore(int action) {
        switch (action) {
            case 0:
                this.savedPos = GameMain.player.getPosition();
                this.savedMode = GameMain.player.getDirection();
                this.savedName = this.mapName;
                this.savedLabel = GameMain.scriptEngine.getArchive().getName();
                return;
            case 1:
                GameMain.player.setPosition(this.savedPos);
                GameMain.player.setDirection(this.savedMode);
                return;
            default:
                return;
        }
    }

    public final boolean isTriggered() {
        return this.triggered;
    }

    /**
     * Must follow an isPassable call that set triggered, since triggerIndex stays -1 until a
     * trigger area is matched.
     */
    public final void runTrigger() {
        GameMain.scriptEngine.stop();
        ItemRecord trigger = this.triggers.elementAt(this.triggerIndex);
        // Kind 0 runs a script by path from the archive root, kind 1 plays music, and other kinds
        // only clear the flag and the player's action queue.
        if (trigger.getKind() == 0) {
            GameMain.scriptEngine.runScript("/" + trigger.getName());
        } else if (trigger.getKind() == 1) {
            GameMain.scriptEngine.playMusic(trigger.getName(), 1);
        }
        this.triggered = false;
        GameMain.player.actionQueue.clear();
    }

    public final boolean isIdle() {
        // False from a scrollTo call until paint sees the scroll arrive on both axes.
        return !this.moving;
    }

    public final Rectangle getMapSize() {
        return this.mapSize;
    }

    public final int getMapWidth() {
        return this.mapSize.width;
    }

    public final int getMapHeight() {
        return this.mapSize.height;
    }

    /**
     * statePending makes the -199 event after this reload restore the position saved by
     * saveRestore(0), using the saved map and archive names.
     */
    public final void requestReload() {
        this.statePending = true;
        GameMain.scriptEngine.stop();
        ScriptEngine.loadLevel(this.savedName, this.savedLabel);
    }

    public final int[] getLevelBounds() {
        // Returns the live array, so changes by the caller alter the bounds used for spawning.
        return this.levelBounds;
    }

    /**
     * Rate comes from table column 3 and is kept in 1 to 100; 40 stays 40, while 0 or 150 become
     * 100, as does a map with no table row.
     */
    public final int getRate() {
        int rate;
        if (this.mapRecord != null) {
            rate = this.mapRecord.getInt(3);
        } else {
            rate = DEFAULT_RATE;
        }
        if (rate > DEFAULT_RATE || rate <= 0) {
            return DEFAULT_RATE;
        }
        return rate;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final Point getCameraPos() {
        // Returns the live point, which paint keeps changing every frame.
        return this.cameraPos;
    }
}
