-- Company data file of card id 5001 (Demo Traders), made into company/5001.db by the app server's
-- stand-in (stubs/server/apnaserver) and downloaded by the app, which queries it through
-- DataBaseHandlerSQL and DatabaseHandler. Only the tables and columns the app's queries name.

-- Masters. MasterType: 1 item, 2 item group, 4 unit, 5 tax category (C1 = rate %), 6 account,
-- 7 account group, 11 material centre, 14 bill sundry (C1 Additive / Subtractive), 15 salesman,
-- 18 sale type, 19 purchase type. BCCode is the code the transaction tables use.
-- Items: CM2 unit, CM3 tax category, CM4 alternate unit, D4 conversion, D6 conversion type,
-- C3 sale price (ItemCreation also keeps it in D2; Main7 prices sales from C3, Main5 and the barcode
-- scan from D2), D9 purchase price, C2 MRP (D1 on Main5), C16 HSN, C17 discount %, D14 stock (BC2 on Main5).
-- Accounts: C1 mobile, C2 GSTIN, C4 e-mail, C5 state (the company's is Chandigarh: local tax), C6-C9
-- address ('' where there is none), C15 opening, D11 opening, D15 closing balance, BCRType 1 cash.
-- Account groups: M1 the groups their accounts may sit in (AccountGrpWiseOutstanding). Bill sundries:
-- C1 Additive / Subtractive, C2 rate, C3 Percentage or not, D1 kind, D2 what it applies to (6 items total).
-- Salesmen: C1 mobile.
CREATE TABLE Master1 (
  Code INTEGER, MasterType INTEGER, Name TEXT, Alias TEXT, PrintName TEXT, ParentGrp INTEGER,
  BCCode INTEGER, BCRType TEXT, Stamp INTEGER, MStatus INTEGER, ICount INTEGER,
  C1 TEXT, C2 TEXT, C3 TEXT, C4 TEXT, C5 TEXT, C6 TEXT, C7 TEXT, C8 TEXT, C9 TEXT, C10 TEXT,
  C11 TEXT, C12 TEXT, C13 TEXT, C14 TEXT, C15 TEXT, C16 TEXT, C17 TEXT,
  D1 REAL, D2 REAL, D3 REAL, D4 REAL, D5 REAL, D6 REAL, D7 REAL, D8 REAL, D9 REAL, D10 REAL,
  D11 NUMERIC, D12 NUMERIC, D13 NUMERIC, D14 REAL, D15 REAL,
  CM1 INTEGER, CM2 INTEGER, CM3 INTEGER, CM4 INTEGER, CM5 INTEGER,
  BC1 TEXT, BC2 TEXT, BC3 TEXT, M1 TEXT
);

-- Vouchers, one row per line. RecType 1 account, 2 item, 3 bill sundry. VchType 9 sale,
-- 3 sale return, 12 sales order, 14 receipt, 19 payment. Value1: amount (credit +, debit -) or
-- quantity; Value3: sale amount; item rows D4 price, D5 amount, CM3 unit.
CREATE TABLE A_Tran (
  VchCode INTEGER, FinYr INTEGER, VchType INTEGER, Date TEXT, VchNo TEXT, SrNo INTEGER, RecType INTEGER,
  MasterCode1 INTEGER, Value1 REAL, Value3 REAL, D3 REAL, D4 REAL, D5 REAL, CM3 INTEGER, ShortNar TEXT
);

-- Pending bills (RecType 1: Value1 bill amount, Value2 pending; a debtor's are Dr, negative as in
-- A_Tran) and pending orders (RecType 4 sales, 3 purchase: MasterCode1 item, MasterCode2 party,
-- Value2 quantity, Value3 amount).
CREATE TABLE AB_PendingOrder (
  RecType INTEGER, VchCode INTEGER, Date TEXT, DueDate TEXT, RefNo TEXT, RefCode INTEGER, SrNo INTEGER,
  ItemSrNo INTEGER, MasterCode1 INTEGER, MasterCode2 INTEGER, Value1 REAL, Value2 REAL, Value3 REAL
);

-- Batches in stock: MasterCode1 item, RefNo batch, Date made, DueDate expiry, VValue1/2 quantities.
CREATE TABLE AB_PendingBatch (
  MasterCode1 INTEGER, RefNo TEXT, Date TEXT, DueDate TEXT, Rate REAL, Value1 REAL, Value2 REAL,
  VValue1 REAL, VValue2 REAL
);

CREATE TABLE AB_SerialNo_Stock (ItemCode INTEGER, Serial_No TEXT, VValue1 REAL, VValue2 REAL);

-- Stock per item (ErpCode = item BCCode) and material centre (McCode = its BCCode).
CREATE TABLE AB_Stock (ErpCode INTEGER, McCode INTEGER, Value1 REAL, Value2 REAL, Value3 REAL);

-- Stock by parameters P1-P3 / barcode BCN; the app also writes its own rows here (McCode -1400).
CREATE TABLE AB_P_Stock (
  ErpCode INTEGER, McCode INTEGER, P1 TEXT, P2 TEXT, P3 TEXT, BCN TEXT, Value1 REAL, Value3 REAL,
  VValue1 REAL, VValue2 REAL
);

-- Parameter captions per item group (Code 0 = all groups).
CREATE TABLE AB_ParaConfig (Code INTEGER, T1 TEXT, T2 TEXT, T3 TEXT, C1 TEXT, C2 TEXT, C3 TEXT, M1 TEXT, M2 TEXT, M3 TEXT);

-- Item-wise price slabs.
CREATE TABLE MasterSupport (MasterCode INTEGER, I1 INTEGER, I2 INTEGER, D1 REAL, D2 REAL, D3 REAL);

-- Desktop settings. RecType 109: C32 can't delete, C33 can't modify, C35, M2 barcode numbers in use;
-- 11: series of voucher type D1 (C6 material centre unless D5 = 1, C7 prefix, C8 suffix);
-- 16: C11 can't change date; 312: C30 don't print GST/VAT no.; 4065: address for mobile C1;
-- 4061: item-wise pricing in sales (D1 = 1) and purchases (D4 = 1); 4102 / 4103: mobile report
-- rights, item descriptions.
CREATE TABLE Cnfg (
  RecType INTEGER, D1 REAL, D2 REAL, D4 REAL, D5 REAL,
  C1 TEXT, C2 TEXT, C3 TEXT, C4 TEXT, C5 TEXT, C6 TEXT, C7 TEXT, C8 TEXT, C11 TEXT, C30 TEXT, C32 TEXT,
  C33 TEXT, C35 TEXT, M1 TEXT, M2 TEXT
);

INSERT INTO Master1 (Code, MasterType, Name, Alias, PrintName, ParentGrp, BCCode, BCRType, MStatus, C1, C2, C3, C4, C5, C6, C7, C8, C9,
  C15, C16, C17, D1, D2, D4, D6, D9, D11, D14, D15, CM2, CM3, CM4, M1) VALUES
  (101, 2, 'General Goods', 'GEN', 'General Goods', 0, 101, '', 1, '', '', '', NULL, NULL, NULL, NULL, '', NULL, '', '', '', NULL, NULL, 0, 0, 0, 0, 0, 0, 0, 0, 0, NULL),
  (111, 4, 'Pcs', 'PCS', 'Pcs', 0, 111, '', 1, '', '', '', NULL, NULL, NULL, NULL, '', NULL, '', '', '', NULL, NULL, 0, 0, 0, 0, 0, 0, 0, 0, 0, NULL),
  (112, 4, 'Box', 'BOX', 'Box', 0, 112, '', 1, '', '', '', NULL, NULL, NULL, NULL, '', NULL, '', '', '', NULL, NULL, 0, 0, 0, 0, 0, 0, 0, 0, 0, NULL),
  (121, 5, 'GST 18%', 'G18', 'GST 18%', 0, 121, '', 1, '18', '', '', NULL, NULL, NULL, NULL, '', NULL, '', '', '', NULL, NULL, 0, 0, 0, 0, 0, 0, 0, 0, 0, NULL),
  (122, 5, 'GST 5%', 'G5', 'GST 5%', 0, 122, '', 1, '5', '', '', NULL, NULL, NULL, NULL, '', NULL, '', '', '', NULL, NULL, 0, 0, 0, 0, 0, 0, 0, 0, 0, NULL),
  (131, 7, 'Sundry Debtors', 'SD', 'Sundry Debtors', 0, 131, '', 1, '', '', '', '', NULL, NULL, NULL, '', NULL, '', '', '', NULL, NULL, 0, 0, 0, 0, 0, 0, 0, 0, 0, 131),
  (132, 7, 'Cash-in-hand', 'CIH', 'Cash-in-hand', 0, 132, '', 1, '', '', '', '', NULL, NULL, NULL, '', NULL, '', '', '', NULL, NULL, 0, 0, 0, 0, 0, 0, 0, 0, 0, 132),
  (133, 7, 'Sales Accounts', 'SA', 'Sales Accounts', 0, 133, '', 1, '', '', '', '', NULL, NULL, NULL, '', NULL, '', '', '', NULL, NULL, 0, 0, 0, 0, 0, 0, 0, 0, 0, 133),
  (201, 11, 'Main Store', 'MS', 'Main Store', 0, 201, '', 1, '', '', '', NULL, NULL, NULL, NULL, '', NULL, '', '', '', NULL, NULL, 0, 0, 0, 0, 0, 0, 0, 0, 0, NULL),
  (301, 6, 'Cash', 'CASH', 'Cash', 132, 301, '1', 1, '', '', '', '', 'Chandigarh', '', '', '', '', '0.00', '', '', NULL, NULL, 0, 0, 0, 0, 0, -500, 0, 0, 0, NULL),
  (302, 6, 'Sharma Traders', 'SHARMA', 'Sharma Traders', 131, 302, '2', 1, '9811100001', '04AAACS1111A1Z1', '', '', 'Chandigarh', 'Sector 22', 'Chandigarh', '', '', '0.00', '', '', NULL, NULL, 0, 0, 0, 0, 0, -90, 0, 0, 0, NULL),
  (303, 6, 'Gupta Stores', 'GUPTA', 'Gupta Stores', 131, 303, '2', 1, '9811100002', '', '', '', 'Punjab', 'Phase 7', 'Mohali', '', '', '1200.00', '', '', NULL, NULL, 0, 0, 0, -1200, 0, -1200, 0, 0, 0, NULL),
  (304, 6, 'Sales', 'SALES', 'Sales', 133, 304, '', 1, '', '', '', '', 'Chandigarh', '', '', '', '', '0.00', '', '', NULL, NULL, 0, 0, 0, 0, 0, 590, 0, 0, 0, NULL),
  (401, 1, 'Blue Pen', 'PEN', 'Blue Pen', 101, 401, '', 1, 'Tax Inculde in Selling Price', '12', '8', NULL, NULL, NULL, NULL, '', NULL, '', '9608', '0', 12, 8, 10, 0, 10, 0, 450, 0, 111, 121, 112, NULL),
  (402, 1, 'Notebook', 'NB', 'Notebook', 101, 402, '', 1, 'Tax Inculde in Selling Price', '45', '32', NULL, NULL, NULL, NULL, '', NULL, '', '4820', '0', 45, 32, 1, 0, 40, 0, 200, 0, 111, 122, 111, NULL),
  (501, 14, 'Round Off (+)', 'RO+', 'Round Off', 0, 501, '', 1, 'Additive', '0', '', NULL, NULL, NULL, NULL, '', NULL, '', '', '', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, NULL),
  (502, 14, 'Round Off (-)', 'RO-', 'Round Off', 0, 502, '', 1, 'Subtractive', '0', '', NULL, NULL, NULL, NULL, '', NULL, '', '', '', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, NULL),
  (601, 15, 'Ravi Kumar', 'RAVI', 'Ravi Kumar', 0, 601, '', 1, '9876500002', '', '', NULL, NULL, NULL, NULL, '', NULL, '', '', '', NULL, NULL, 0, 0, 0, 0, 0, 0, 0, 0, 0, NULL),
  (701, 18, 'Local Sale', 'LS', 'Local Sale', 0, 701, '', 1, '', '', '', NULL, NULL, NULL, NULL, '', NULL, '', '', '', NULL, NULL, 0, 0, 0, 0, 0, 0, 0, 0, 0, NULL),
  (702, 19, 'Local Purchase', 'LP', 'Local Purchase', 0, 702, '', 1, '', '', '', NULL, NULL, NULL, NULL, '', NULL, '', '', '', NULL, NULL, 0, 0, 0, 0, 0, 0, 0, 0, 0, NULL);
UPDATE Master1 SET BC2 = D14 WHERE MasterType = 1;

-- Sale S/1 to Sharma Traders (50 Blue Pens at 10 + 18% GST = 590), and receipt R/1 of 500 from them.
INSERT INTO A_Tran VALUES
  (1, 2026, 9, '2026-12-01 00:00:00', 'S/1', 1, 1, 302, -590, 590, NULL, NULL, NULL, NULL, 'Sale S/1'),
  (1, 2026, 9, '2026-12-01 00:00:00', 'S/1', 2, 1, 304, 590, NULL, NULL, NULL, NULL, NULL, 'Sale S/1'),
  (1, 2026, 9, '2026-12-01 00:00:00', 'S/1', 1, 2, 401, -50, 500, NULL, 10, 500, 111, NULL),
  (2, 2026, 14, '2026-12-05 00:00:00', 'R/1', 1, 1, 302, 500, NULL, NULL, NULL, NULL, NULL, 'Cash received'),
  (2, 2026, 14, '2026-12-05 00:00:00', 'R/1', 2, 1, 301, -500, NULL, NULL, NULL, NULL, NULL, 'Cash received');

INSERT INTO AB_PendingOrder VALUES
  (1, 1, '2026-12-01 00:00:00', '2026-12-31 00:00:00', 'S/1', 1, 1, 0, 302, 0, -590, -90, 0),
  (4, 3, '2026-12-10 00:00:00', '2026-12-20 00:00:00', 'SO/1', 3, 1, 1, 402, 303, 0, 20, 800);

INSERT INTO AB_Stock VALUES (401, 201, 450, 45, 3600), (402, 201, 200, 200, 6400);

INSERT INTO Cnfg (RecType, D1, D2, D5, C6, C7, C8, C11, C30, C32, C33, C35, M2) VALUES
  (109, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 'N', 'N', 'N', 'N'),
  (11, 9, -1, 0, 'Main Store', 'S/', '', NULL, NULL, NULL, NULL, NULL, NULL),
  (11, 12, -1, 0, 'Main Store', 'SO/', '', NULL, NULL, NULL, NULL, NULL, NULL),
  (16, 9, -1, NULL, NULL, NULL, NULL, 'N', NULL, NULL, NULL, NULL, NULL),
  (312, 9, 1, NULL, NULL, NULL, NULL, NULL, 'N', NULL, NULL, NULL, NULL);
INSERT INTO Cnfg (RecType, D1, D4) VALUES (4061, 1, 1);

-- Lines of vouchers (ItemDetails2, ParamWiseEntry, BatchWiseEntry, SerialNoWiseEntry): an item's
-- Master1 D11 / D12 / D13 = -1 turns on parameter / batch / serial-number entry; those three are
-- NUMERIC above so a -1 reads back as "-1", as DatabaseHandler.GetParam compares it. AB_ParaConfig
-- per item group (Code 0 = all): C1-C3 captions, T1-T3 input type (2 = pick from the list M1-M3,
-- items split by "ÿ"; 0 / 1 = typed). Predefined item descriptions: Cnfg RecType 4103, C1 voucher
-- type, C2 description number, M1 one description a line.

