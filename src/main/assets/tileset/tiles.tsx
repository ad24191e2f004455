<tileset name="tiles" tilewidth="32" tileheight="32" tilecount="22" columns="8">
 <image source="tiles.png" width="256" height="96"/>
 <tile id="0"><properties><property name="Type" value="StaticBrick"/><property name="Static" value="1"/></properties></tile>
 <tile id="1"><properties><property name="Type" value="Grass"/><property name="Static" value="1"/></properties></tile>
 <tile id="2"><properties><property name="Type" value="RoadBase"/><property name="Static" value="1"/></properties></tile>
 <tile id="3"><properties><property name="Type" value="Step"/><property name="Static" value="1"/></properties></tile>
 <tile id="4"><properties><property name="Type" value="Door"/><property name="Static" value="1"/></properties></tile>
 <tile id="5"><properties><property name="Type" value="Cloud"/><property name="Static" value="1"/></properties></tile>
 <tile id="6"><properties><property name="Type" value="Bridge"/><property name="Static" value="1"/></properties></tile>
 <tile id="7"><properties><property name="Type" value="SandBridge"/><property name="Static" value="1"/></properties></tile>
 <tile id="8"><properties><property name="Type" value="SandGround"/><property name="Static" value="1"/></properties></tile>
 <tile id="9"><properties><property name="Type" value="InclinedPlane"/><property name="Static" value="1"/><property name="Direction" value="RightBottom"/></properties></tile>
 <tile id="10"><properties><property name="Type" value="InclinedPlane"/><property name="Static" value="1"/><property name="Direction" value="LeftBottom"/></properties></tile>
 <tile id="11"><properties><property name="Type" value="StaticBrick"/><property name="Static" value="1"/></properties></tile>
 <tile id="12"><properties><property name="Type" value="ItemBrick"/><property name="PropertyID" value="Coin"/><property name="ReplaceID" value="1"/></properties></tile>
 <tile id="13"><properties><property name="Type" value="ItemBrick"/><property name="PropertyID" value="Fish"/><property name="ReplaceID" value="1"/></properties></tile>
 <tile id="14"><properties><property name="Type" value="ItemBrick"/><property name="PropertyID" value="Axe"/><property name="ReplaceID" value="1"/></properties></tile>
 <tile id="15"><properties><property name="Type" value="ItemBrick"/><property name="PropertyID" value="HolyWater"/><property name="ReplaceID" value="1"/></properties></tile>
 <tile id="16"><properties><property name="Type" value="ItemBrick"/><property name="PropertyID" value="SpeedBoots"/><property name="ReplaceID" value="1"/></properties></tile>
 <tile id="17"><properties><property name="Type" value="ItemBrick"/><property name="PropertyID" value="Vine"/><property name="ReplaceID" value="1"/></properties></tile>
 <tile id="18"><properties><property name="Type" value="ItemBrick"/><property name="PropertyID" value="Brick"/><property name="Piece" value="atlas:actor.piece"/></properties></tile>
 <tile id="19"><properties><property name="Type" value="SandBrick"/></properties></tile>
 <tile id="20"><properties><property name="Type" value="Pipe"/></properties></tile>
 <tile id="21"><properties><property name="Type" value="PipeBody"/></properties></tile>
</tileset>
